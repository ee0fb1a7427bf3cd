/*
 * Dialog asking the user to rate the app, with buttons to rate, decline for good or postpone, plus
 * links to the Facebook and Instagram pages. onClick routes each tapped view to its action and
 * then closes the dialog. Both page openers build ACTION_VIEW intents that prefer the installed
 * app and otherwise use the plain page URL.
 */
package com.jaldafen.dialdali.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jaldafen.dialdali.R;
import com.jaldafen.dialdali.utility.AppSharedPref;
import com.jaldafen.dialdali.utility.UtilClass;

public class RateUsDialogue extends Dialog implements View.OnClickListener {

    /**
     * Host activity, used for strings, the package manager and starting intents.
     */
    public Activity activity;
    public Dialog d;
    public Button yes, no, remindMe;
    private LinearLayout fbView;
    private LinearLayout instaView;

    public RateUsDialogue(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rate_us_dialogue);
        yes = findViewById(R.id.yes);
        no =  findViewById(R.id.no);
        remindMe =  findViewById(R.id.remindMeLater);
        fbView = findViewById(R.id.ll_fb_view);
        instaView = findViewById(R.id.ll_insta_view);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        remindMe.setOnClickListener(this);
        fbView.setOnClickListener(this);
        instaView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yes:
                UtilClass.rateUsOnPlayStore(activity);
                break;
            case R.id.no:
                // Stores the never-remind flag as true; the dialog is then closed below like every
                // other choice.
                AppSharedPref.saveNeverRemindRateUs(activity, true);
                break;
            case R.id.remindMeLater:
                dismiss();
                break;
            case R.id.ll_fb_view:
                openFbPage();
                break;
            case R.id.ll_insta_view:
                openInstaPage();
                break;
            default:
                break;
        }
        // Reached after every case, unknown ids included, so any tap closes the dialog.
        dismiss();
    }

    private void openFbPage() {
        Uri uri = Uri.parse(activity.getString(R.string.facebookpage_url));
        // If the Facebook app package is installed and enabled, the URI becomes the
        // facebookpackage_text prefix followed by the page URL; a missing package throws
        // NameNotFoundException and the plain page URL is kept.
        try {
            ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            if(applicationInfo.enabled){
                uri = Uri.parse(activity.getString(R.string.facebookpackage_text)
                        + activity.getString(R.string.facebookpage_url));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        // Open The FB App Using Facebook URL
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }

    private void openInstaPage() {
        Uri uri = Uri.parse(activity.getString(R.string.instagrampage_url));
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
        // Limiting the intent to the Instagram package makes startActivity throw
        // ActivityNotFoundException when that app is absent; the catch then opens the same URL
        // with no package set, so any other handler can take it.
        likeIng.setPackage(activity.getString(R.string.instagrampackage_text));
        try {
            activity.startActivity(likeIng);
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(activity.getString(R.string.instagrampage_url))));
        }
    }

}
