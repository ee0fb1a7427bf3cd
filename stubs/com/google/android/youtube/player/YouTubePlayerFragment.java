// Stand-in for the YouTube Android Player API: a fragment whose player plays nothing and shows
// the id of the video it was given to load as text.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    private String videoId;
    private TextView textView;

    public static YouTubePlayerFragment newInstance() {
        return new YouTubePlayerFragment();
    }

    /**
     * Always succeeds, at once.
     */
    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // This stub succeeds at once with any key and ignores the player style, while the real
        // fragment first connects to the YouTube service and can fail.
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void loadVideo(String id) {
                videoId = id;
                if (textView != null) {
                    textView.setText(id);
                }
            }

            @Override
            public void setPlayerStyle(PlayerStyle style) {
            }
        }, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        textView = new TextView(getActivity());
        textView.setText(videoId);
        return textView;
    }
}
