/*
 * Drives the incoming-call screen. On start it must ring through mPlayer and vibrate, unless the
 * stored preferences turn these off. Swiping swipe_btn answers, which opens AnswerViewActivity and
 * finishes. Swiping swipe_btn2 declines: ringing and vibration stop, mPlayerEND plays, the
 * interstitial is shown and MainActivity opens. Left alone, the screen gives up after 30 seconds.
 */
package com.zalmedex.jokee.answerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.zalmedex.jokee.MainActivity;
import com.zalmedex.jokee.R;
import com.zalmedex.jokee.ads.LoadAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PreviewCallActivityTest {

    /** Robolectric decodes no media: each raw file is taken as a one-minute clip. */
    @Before
    public void describeMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    /** Drags a finger across the whole width of the view, as a user swipes it. */
    static void swipe(View view) {
        // Both events share the down time t, and the up comes 100 ms later.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 10, 0));
        // Going from x 0 to x equal to the width travels the whole width, more than the half width
        // SwipeButton needs to flip its state; a view of width 0 would never flip.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, view.getWidth(), 10, 0));
    }

    static boolean playing(PreviewCallActivity activity, String player) {
        // The players are private fields read by name through reflection, so renaming one makes
        // getField fail.
        return ((MediaPlayer) ReflectionHelpers.getField(activity, player)).isPlaying();
    }

    static Vibrator vibrator() {
        // The shadowed vibrator records the activity's calls, so isVibrating and isCancelled
        // report what the screen did.
        return (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Test
    public void ringsThenAnswerOpensTheAnsweredCall() {
        PreviewCallActivity call = Robolectric.setupActivity(PreviewCallActivity.class);
        assertTrue(playing(call, "mPlayer"));
        assertTrue(shadowOf(vibrator()).isVibrating());

        swipe(call.findViewById(R.id.swipe_btn));

        assertEquals(AnswerViewActivity.class.getName(),
                shadowOf(call).getNextStartedActivity().getComponent().getClassName());
        assertTrue(call.isFinishing());
    }

    @Test
    public void declineStopsRingingPlaysEndCallShowsTheAdAndGoesBack() {
        // Loads an interstitial first so the decline path has one to show; InterstitialAd.show()
        // sets loaded to false, which is what the isLoaded check after the swipe expects.
        new LoadAd(RuntimeEnvironment.getApplication()).createAd();
        PreviewCallActivity call = Robolectric.setupActivity(PreviewCallActivity.class);

        swipe(call.findViewById(R.id.swipe_btn2));

        assertFalse(playing(call, "mPlayer"));
        assertTrue(playing(call, "mPlayerEND"));
        assertTrue(shadowOf(vibrator()).isCancelled());
        assertFalse(new LoadAd(call).getAd().isLoaded());
        assertEquals(MainActivity.class.getName(),
                shadowOf(call).getNextStartedActivity().getComponent().getClassName());
        assertTrue(call.isFinishing());
    }

    @Test
    public void soundAndVibrationOffStaySilentAndTheCallGivesUpAfter30Seconds() {
        // commit writes synchronously, so onCreate reads both false values; the file name and keys
        // must match the ones the activity reads.
        RuntimeEnvironment.getApplication().getSharedPreferences(PreviewCallActivity.MY_PREFS_NAME, 0).edit()
                .putBoolean("phonesound", false).putBoolean("phonevibration", false).commit();
        PreviewCallActivity call = Robolectric.setupActivity(PreviewCallActivity.class);
        assertFalse(playing(call, "mPlayer"));
        assertFalse(shadowOf(vibrator()).isVibrating());

        // Not finishing at 29 s but finishing at 30 s pins the give-up delay to 30 seconds from
        // setup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertFalse(call.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(call.isFinishing());
    }
}
