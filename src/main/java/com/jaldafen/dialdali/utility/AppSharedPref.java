/*
 * Keeps the rating dialog's never-remind choice in a private preferences file. The save and the
 * read use the same file and key, and an unset key reads as false, so the dialog keeps showing
 * until true is saved.
 */
package com.jaldafen.dialdali.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSharedPref {

    private static final String PREF_NAME = "dialdali_pref";
    private static final String KEY_NEVER_REMIND_RATE_US = "never_remind_rate_us";

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void saveNeverRemindRateUs(Context context, boolean neverRemind) {
        // apply writes to disk in the background; a read made right after still sees the new value
        // from memory.
        getPref(context).edit().putBoolean(KEY_NEVER_REMIND_RATE_US, neverRemind).apply();
    }

    public static boolean isNeverRemindRateUs(Context context) {
        return getPref(context).getBoolean(KEY_NEVER_REMIND_RATE_US, false);
    }
}
