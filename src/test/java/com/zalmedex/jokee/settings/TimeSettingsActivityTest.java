/*
 * Checks the call timer screen. A delay button shows the interstitial, and once it closes an
 * RTC_WAKEUP alarm opening PreviewCallActivity is set for that delay. A toast names the delay in
 * seconds, and the screen finishes about two seconds later. With no loaded ad the call is still
 * scheduled and a new ad is loaded.
 */
package com.zalmedex.jokee.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import com.zalmedex.jokee.MainActivity;
import com.zalmedex.jokee.R;
import com.zalmedex.jokee.ads.LoadAd;
import com.zalmedex.jokee.answerview.PreviewCallActivity;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TimeSettingsActivityTest {

    /**
     * The shadow records the alarms the screen sets, so the tests can read their type, time and
     * intent.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));

    private TimeSettingsActivity openFromMain() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.buttonTime).performClick();
        return Robolectric.buildActivity(TimeSettingsActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void closingTheAdSchedulesTheCallAndClosesTheApp() {
        TimeSettingsActivity timer = openFromMain();
        long now = System.currentTimeMillis();
        timer.findViewById(R.id.butn5min).performClick();
        // idle runs the main-thread work posted by the click, including the onAdClosed that
        // InterstitialAd.show() posts.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // 5 minutes is 300,000 ms; the 1000 ms tolerance absorbs the time between reading now and
        // the click.
        assertEquals(now + 300_000, alarm.getTriggerAtMs(), 1000);
        assertEquals(PreviewCallActivity.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals("call after 300 seconds", ShadowToast.getTextOfLatestToast());
        // The toast is already shown, but finishing waits until the clock moves 2 seconds.
        assertFalse(timer.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(timer.isFinishing());
    }

    @Test
    public void withNoLoadedAdTheCallIsStillScheduledAndANewAdLoads() {
        TimeSettingsActivity timer = openFromMain();
        InterstitialAd shown = new LoadAd(timer).getAd();
        // Showing the ad first leaves it not loaded, so the later click finds no loaded ad.
        shown.show();

        long now = System.currentTimeMillis();
        timer.findViewById(R.id.butn1hour).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // 1 hour is 3,600,000 ms, which matches the 3600 seconds in the toast.
        assertEquals(now + 3_600_000, alarms.getNextScheduledAlarm().getTriggerAtMs(), 1000);
        assertEquals("call after 3600 seconds", ShadowToast.getTextOfLatestToast());
        InterstitialAd next = new LoadAd(timer).getAd();
        // A different instance that is loaded shows that a new interstitial was created and
        // loaded.
        assertNotSame(shown, next);
        assertTrue(next.isLoaded());
    }
}
