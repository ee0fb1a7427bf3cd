/*
 * Hosts a full-screen YouTubePlayerFragment and starts the video once the player initializes with
 * the app's API key; an initialization failure shows only a toast.
 */
package com.jaldafen.dialdali.view;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.Toast;

import com.jaldafen.dialdali.R;
import com.jaldafen.dialdali.utility.Constants;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

/**
 * Plays one YouTube video whose id arrives in the KEY_INTENT_URL extra.
 */
public class VideoActivity extends YouTubeBaseActivity {

    private String videoId;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_screen);

        videoId = getIntent().getStringExtra(Constants.KEY_INTENT_URL);
        title = getIntent().getStringExtra(Constants.KEY_INTENT_TITLE);

        FragmentManager fragmentManager = getFragmentManager();
        String tag = YouTubePlayerFragment.class.getSimpleName();
        // Looking the fragment up by its class-name tag lets a recreated activity reuse the
        // fragment already attached instead of adding a second one.
        YouTubePlayerFragment playerFragment = (YouTubePlayerFragment) fragmentManager.findFragmentByTag(tag);

        if (playerFragment == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            playerFragment = YouTubePlayerFragment.newInstance();
            // android.R.id.content is the activity's root view, so the player covers the whole
            // screen.
            fragmentTransaction.add(android.R.id.content, playerFragment, tag);
            fragmentTransaction.commit();
        }

        // initialize runs on every onCreate, whether the fragment is new or reused.
        playerFragment.initialize(Constants.API_KEY_YOUTUBE, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                // The extra is passed to loadVideo unchanged. A restored player keeps its video and
                // position, so it is not loaded again.
                if (!wasRestored) {
                    youTubePlayer.loadVideo(videoId);
                }
                // Minimal style is applied whether or not the player was restored.
                youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                // Only a toast is shown; the activity stays open with no video.
                Toast.makeText(VideoActivity.this, "Error while initializing YouTubePlayer.", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
