/*
 * Drives the answered-call screen under Robolectric, where posted timer ticks run only when the
 * test advances the main looper. With CAMERA granted, the video must loop, the mm:ss timer must
 * count, and the end-call button must start MainActivity while mPlayer plays. The preview must
 * follow pause and resume, and the timer must stop after destroy. Without the permission the
 * screen must show a toast.
 */
package com.zalmedex.jokee.answerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.zalmedex.jokee.MainActivity;
import com.zalmedex.jokee.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AnswerViewActivityTest {

    @Before
    public void describeMedia() {
        // Every media source is described as 60,000 ms long with a 0 ms preparation delay, so the
        // shadow players have something to prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    @Test
    public void answeredCallShowsCameraLoopsVideoCountsTimeAndEnds() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AnswerViewActivity call = Robolectric.setupActivity(AnswerViewActivity.class);
        // No toast yet means starting the camera raised no permission complaint.
        assertNull(ShadowToast.getLatestToast());

        VideoView video = call.findViewById(R.id.videoView);
        ShadowVideoView shadowVideo = shadowOf(video);
        assertEquals("android.resource://com.zalmedex.jokee/" + R.raw.video, shadowVideo.getVideoURIString());
        MediaPlayer videoPlayer = new MediaPlayer();
        // The shadow VideoView never prepares by itself, so the stored listener is called with a
        // fresh player to check that preparing turns looping on and starts playback.
        shadowVideo.getOnPreparedListener().onPrepared(videoPlayer);
        assertTrue(videoPlayer.isLooping());
        assertEquals(ShadowVideoView.START, shadowVideo.getCurrentVideoState());

        TextView timer = call.findViewById(R.id.textViewTimer);
        // 10 ms runs the first posted tick, which shows "00:00". One more second gives "00:01", so
        // ticks start from zero at one-second steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals("00:00", timer.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:01", timer.getText().toString());

        call.findViewById(R.id.callendbutton).performClick();
        // mPlayer is private and read by name; ending the call plays it as well as navigating.
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(call, "mPlayer")).isPlaying());
        assertEquals(MainActivity.class.getName(),
                shadowOf(call).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheCallStopsCameraAndTimer() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<AnswerViewActivity> controller =
                Robolectric.buildActivity(AnswerViewActivity.class).setup();
        View camera = controller.get().findViewById(R.id.camera);
        assertNotNull(camera.getBackground());

        controller.pause();
        // Pausing must stop the preview; CameraView.stop clears the background, and resume's start
        // sets it again.
        assertNull(camera.getBackground());
        controller.resume();
        assertNotNull(camera.getBackground());

        TextView timer = controller.get().findViewById(R.id.textViewTimer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // After destroy, 3 further seconds leave "00:00", so the screen must drop its pending
        // ticks when it goes away.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:00", timer.getText().toString());
    }

    @Test
    public void refusedCameraShowsToast() {
        // CAMERA is not granted here, so CameraView.start throws SecurityException and the screen
        // is expected to turn that into this toast.
        Robolectric.setupActivity(AnswerViewActivity.class);
        assertEquals("No permission CAMERA", ShadowToast.getTextOfLatestToast());
    }
}
