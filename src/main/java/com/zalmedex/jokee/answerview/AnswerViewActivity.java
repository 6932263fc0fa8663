/*
 * Shows a call-in-progress screen that plays a looping bundled video, runs the camera preview
 * while resumed, and counts elapsed seconds in a mm:ss label. A handler runnable owns the counter
 * field time and raises it once per tick. onDestroy clears the handler queue, stops and releases
 * the end-call sound, and closes the task's activities. Tapping the end button plays that sound
 * and opens MainActivity.
 */
package com.zalmedex.jokee.answerview;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalmedex.jokee.MainActivity;
import com.zalmedex.jokee.R;
import com.google.android.cameraview.CameraView;

import java.util.Locale;

public class AnswerViewActivity extends AppCompatActivity {

    private CameraView camera;
    ImageView callEndButton;
    private VideoView videoView;
    private MediaPlayer mPlayer;
    private TextView timer;
    private long time;

    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);
        camera = findViewById(R.id.camera);

        // Created once here and released in onDestroy, so the button can replay it while the
        // activity lives.
        mPlayer= MediaPlayer.create(this, R.raw.endcall);
        callEndButton = findViewById(R.id.callendbutton);

        callEndButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayer.start();
                // Starts MainActivity without finishing this screen, so cleanup waits for
                // onDestroy.
                startActivity(new Intent(getApplicationContext(),MainActivity.class));
            }
        });

        timer = findViewById(R.id.textViewTimer);
        // First tick comes after 10 ms, then the runnable reposts itself every 1000 ms until
        // onDestroy removes it.
        handler.postDelayed(new Runnable() {
            public void run() {
                // time counts seconds and whole hours are dropped, so 75 shows 01:15 and 3725
                // shows 02:05. The label is formatted before the increment, so the first tick
                // shows 00:00.
                long minutes = time % 3600 / 60;
                long seconds = time % 60;

                String timerFormat = String.format(Locale.US,"%02d:%02d", minutes, seconds);
                time++;
                timer.setText(timerFormat);
                handler.postDelayed(this, 1000);
            }
        }, 10);


        videoView = findViewById(R.id.videoView);
        // The raw resource id forms an android.resource URI, which lets VideoView open the video
        // packaged with the app.
        final String uriPath = "android.resource://" + getPackageName() + "/" + R.raw.video ;
        videoView.setVideoURI(Uri.parse(uriPath));

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true); // loops the video
                videoView.start();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending post, which stops the self-reposting runnable from
        // updating the label after destroy.
        handler.removeCallbacksAndMessages(null);
        mPlayer.stop();
        mPlayer.release();
        finishAffinity();
        // Any exception from stopping the camera is swallowed so that it cannot escape onDestroy.
        try {
            camera.stop();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        camera.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any exception from starting the camera is shown to the user as a missing camera
        // permission instead of ending the activity.
        try {
            camera.start();
        } catch (Exception e) {
            Toast.makeText(this, "No permission CAMERA", Toast.LENGTH_SHORT).show();
        }
    }

}
