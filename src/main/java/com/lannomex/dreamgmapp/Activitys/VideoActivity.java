/*
 * Builds the player in onCreate: a MediaController is tied to the VideoView, the server address is
 * set and playback is requested at once. The back button finishes the screen.
 */
package com.lannomex.dreamgmapp.Activitys;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.lannomex.dreamgmapp.BaseActivity;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.Variables;

/**
 * Plays the app's video from the server (BaseUrl + "app_video.mp4") with the standard playback
 * controls.
 */
public class VideoActivity extends BaseActivity {
    ImageView btn_back;
    VideoView video_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        btn_back = findViewById(R.id.btn_back);
        video_view = findViewById(R.id.video_view);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        MediaController mediaController = new MediaController(this);
        // Anchoring to the video view places the controls over it.
        mediaController.setAnchorView(video_view);
        video_view.setMediaController(mediaController);
        video_view.setVideoURI(Uri.parse(Variables.BaseUrl + "app_video.mp4"));
        video_view.requestFocus();
        // VideoView starts only once the stream is prepared, so playback can begin after a delay.
        video_view.start();
    }
}
