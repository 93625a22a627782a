/*
 * Plays a single video full screen in a library video view and shows a progress bar while the
 * stream buffers. The video path is a fixed server prefix followed by the "VIDEOURL" string extra
 * of the launching intent. A callback keeps the video frame filling its parent in both scale
 * modes, and the buffering callbacks toggle the progress bar.
 */
package com.quaravik.android.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.quaravik.android.R;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

public class AdsVideoPlayer extends AppCompatActivity {

    FrameLayout mVideoLayout;
    ProgressBar pbVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set; requesting them after
        // setContentView throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_video_player);

        mVideoLayout = (FrameLayout) findViewById(R.id.video_layout);
        pbVideo = (ProgressBar) findViewById(R.id.pb_video);
        // UI
        final UniversalVideoView mVideoView = (UniversalVideoView) findViewById(R.id.videoView);
        UniversalMediaController mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        // The controller is attached before the path is set, so the playback controls are bound to
        // this view when loading begins.
        mVideoView.setMediaController(mMediaController);

        // The launching intent must carry a "VIDEOURL" string extra; it is appended as is after
        // the prefix, with no separator added.
        mVideoView.setVideoPath("https://www.app-backend.example" + getIntent().getExtras().getString("VIDEOURL"));

        mVideoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
            @Override
            public void onScaleChange(boolean isFullscreen) {
                // Both branches set width and height to match_parent, so the frame fills its
                // parent whether or not the view reports full screen.
                if (isFullscreen) {
                    ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    mVideoLayout.setLayoutParams(layoutParams);
                } else {
                    ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    mVideoLayout.setLayoutParams(layoutParams);
                }

            }

            @Override
            public void onPause(MediaPlayer mediaPlayer) { // Video pause
            }

            @Override
            public void onStart(MediaPlayer mediaPlayer) { // Video start/continue play
            }

            @Override
            public void onBufferingStart(MediaPlayer mediaPlayer) {// stream start loading
                // Shown while the player buffers and hidden again in onBufferingEnd; its starting
                // visibility comes from the layout.
                pbVideo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBufferingEnd(MediaPlayer mediaPlayer) {// stream end loading
                pbVideo.setVisibility(View.GONE);
            }
        });
    }
}
