/*
 * Lets the user pick a delay from 10 seconds to 1 hour, then schedules an alarm that opens
 * PreviewCallActivity when that delay has passed. Each button passes its delay in seconds to
 * showADS. If the shared interstitial is loaded, it is shown and the alarm is set once it closes.
 * Otherwise the alarm is set at once and a new ad load begins. After scheduling, timer shows a
 * toast and closes the task 2 s later.
 */
package com.zalmedex.jokee.settings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalmedex.jokee.R;
import com.zalmedex.jokee.ads.LoadAd;
import com.zalmedex.jokee.answerview.PreviewCallActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class TimeSettingsActivity extends AppCompatActivity {

    private AdView adView;
    Intent alarmIntent;
    /**
     * Built once in onCreate with request code 0. Scheduling again with this same PendingIntent
     * replaces the earlier alarm instead of adding a second one.
     */
    PendingIntent alarmPendingIntent;

    Button button10Sec;
    Button button1Min;
    Button button5Min;
    Button button10Min;
    Button button20Min;
    Button button30Min;
    Button button1Hour;
    AlarmManager alarmManager;

    private void killapp() {
        finishAffinity();
    }

    private void timer(final int seconds, final String text) {
        // RTC_WAKEUP fires on wall-clock time and wakes the device, exactly from KitKat on, where
        // set is inexact. seconds * 1000 is int math, and 3600 s gives 3,600,000 ms, well inside
        // int range.
        long triggerAt = System.currentTimeMillis() + (seconds * 1000);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, this.alarmPendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, this.alarmPendingIntent);
        }
        // For a 300 s delay the toast reads "call after 300 seconds". The 2000 ms delay lets it
        // show before finishAffinity closes the task.
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        finish();
                        killapp();
                    }
                }, 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time);

        MobileAds.initialize(this, getString(R.string.ADMOB_ID));

        button10Sec = findViewById(R.id.butn10secund);
        button1Min = findViewById(R.id.butn1min);
        button5Min = findViewById(R.id.butn5min);
        button10Min = findViewById(R.id.butn10min);
        button20Min = findViewById(R.id.butn20min);
        button30Min = findViewById(R.id.butn30min);
        button1Hour = findViewById(R.id.butn1hour);

        LoadAd interstitial_ad = new LoadAd(getApplicationContext());
        // Starts loading the shared static ad, so that showADS can find a loaded ad by the time a
        // button is pressed.
        interstitial_ad.createAd();

        adView = findViewById(R.id.adViewTime);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);

        alarmIntent = new Intent(this, PreviewCallActivity.class);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once, so one delivered alarm opens
        // the call screen a single time.
        alarmPendingIntent = PendingIntent.getActivity(this , 0, alarmIntent, PendingIntent.FLAG_ONE_SHOT);
        alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

        button10Sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View V) {
                showADS(10);
            }
        });
        button1Min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View V) {
                showADS(60);
            }
        });
        button5Min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View V) {
                // Each button passes seconds, for example 5 * 60 = 300 and 60 * 60 = 3600.
                showADS(5 * 60);
            }
        });
        button10Min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View V) {
                showADS(10 * 60);
            }
        });
        button20Min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View V) {
                showADS(20 * 60);
            }
        });
        button30Min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View V) {
                showADS(30 * 60);
            }
        });
        button1Hour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View V) {
                showADS(60 * 60);
            }
        });
    }

    /**
     * The alarm is set when a loaded interstitial is closed. Otherwise it is set at once and a
     * new ad load is started.
     */
    public void showADS(final int seconds){

        LoadAd admob = new LoadAd(getApplicationContext());
        // Reads the ad created in onCreate through the shared static field, so this method relies
        // on createAd having run first.
        InterstitialAd mInterstitialAd = admob.getAd();

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            // The listener is attached right after show. Closing the ad schedules the alarm, and
            // timer then closes the task.
            mInterstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    timer(seconds, "call after " + seconds + " seconds");
                }
            });

        } else {
            // A load starts only when none is running, so repeated taps do not replace an ad that
            // is still loading.
            if (!mInterstitialAd.isLoading()) {
                admob.createAd();
            }
            timer(seconds, "call after " + seconds + " seconds");
        }

    }

}
