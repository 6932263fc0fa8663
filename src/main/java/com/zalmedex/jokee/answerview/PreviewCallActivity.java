/*
 * Shows a simulated incoming call, using the caller name, number, picture index and sound and
 * vibration switches that SettingActivity stores in MyPrefsFile. The ringtone and vibration start
 * in onCreate according to those switches. Swiping to answer opens AnswerViewActivity. Swiping to
 * decline stops the ringing, plays the end sound, may show the shared interstitial and returns to
 * MainActivity. A 30 s CountDownTimer closes the screen if neither swipe happens, and onDestroy
 * undoes only what onCreate started.
 */
package com.zalmedex.jokee.answerview;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalmedex.jokee.MainActivity;
import com.zalmedex.jokee.R;
import com.zalmedex.jokee.ads.LoadAd;
import com.ebanx.swipebtn.OnStateChangeListener;
import com.ebanx.swipebtn.SwipeButton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class PreviewCallActivity extends AppCompatActivity {

    private ImageView iCall;
    public AdView adsV;
    /**
     * Read once in onCreate from preferences, both defaulting to true, and checked again when
     * stopping, so nothing that never started gets stopped.
     */
    private Boolean vibrationOn, soundOn;
    private MediaPlayer mPlayer, mPlayerEND;
    private Vibrator vibration;
    private TextView nameUser, numberUser;
    private CountDownTimer callTimer;

    /**
     * The same file name SettingActivity writes to, which is how the two screens share values.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";

    private void killapp() {
        finishAffinity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incoming_call);

        MobileAds.initialize(this, getString(R.string.ADMOB_ID));


        // These flags let the screen appear over the lock screen, wake the display and stay on,
        // which matters when an alarm launches it while the device is locked.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON|
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        SwipeButton answerButton = findViewById(R.id.swipe_btn);
        answerButton.setOnStateChangeListener(new OnStateChangeListener() {
            @Override
            public void onStateChange(boolean active) {

                startActivity(new Intent(getApplicationContext(), AnswerViewActivity.class));
                finish();
                // finishAffinity also closes the activities below this one in the task, not just
                // this screen.
                killapp();
            }
        });



        mPlayerEND = MediaPlayer.create(this, R.raw.endcall);
        SwipeButton declineButton = findViewById(R.id.swipe_btn2);
        declineButton.setOnStateChangeListener(new OnStateChangeListener() {
            @Override
            public void onStateChange(boolean active) {

                // The ringtone only started when soundOn was true, so the end sound replaces it
                // only in that case.
                if (soundOn) {
                    mPlayer.stop();
                    mPlayerEND.start();
                }

                if (vibrationOn) {
                    vibration.cancel();
                }

                // May show an interstitial before MainActivity starts, depending on whether the
                // shared ad has loaded.
                showADS();

                startActivity(new Intent(getApplicationContext(), MainActivity.class));

                finish();
            }
        });

        nameUser = findViewById(R.id.textView4);
        numberUser = findViewById(R.id.textView44);
        SharedPreferences shp = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        String imeZvoneci = shp.getString("name", "BTS Members");
        String brojZvoneceg = shp.getString("idName", "+3845678");
        vibrationOn = shp.getBoolean("phonevibration", true);
        soundOn = shp.getBoolean("phonesound", true);
        nameUser.setText(imeZvoneci);
        numberUser.setText(brojZvoneceg);

        iCall = findViewById(R.id.imageCall);
        // Index 1 to 5 picks one of five drawables, and 1 is the default. Any other stored value
        // matches no branch and leaves the image the layout sets.
        int photoNumber = shp.getInt("photoUri", 1);
        if (photoNumber == 1) {
            iCall.setImageResource(R.drawable.scon1);
        }
        if (photoNumber == 2) {
            iCall.setImageResource(R.drawable.scon2);
        }
        if (photoNumber == 3) {
            iCall.setImageResource(R.drawable.scon3);
        }
        if (photoNumber == 4) {
            iCall.setImageResource(R.drawable.scon4);
        }
        if (photoNumber == 5) {
            iCall.setImageResource(R.drawable.scon5);
        }

        mPlayer = MediaPlayer.create(this, R.raw.ringtone);
        if (soundOn) {
            mPlayer.start();
        }

        // Before Android O the pattern repeats from index 0: no delay, 500 ms on, 1000 ms off,
        // until cancel. From O on a single 500 ms buzz is used instead.
        long[] pattern = {0, 500, 1000};

        vibration = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (vibrationOn) {
                vibration.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));

            }
        } else {
            if (vibrationOn) {
                vibration.vibrate(pattern, 0);
            }
        }

        // Ticks every 1000 ms with nothing to do, and closes the task after 30000 ms if the call
        // is not answered or declined.
        callTimer = new CountDownTimer(30000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                finish();
                killapp();
            }
        }.start();

        adsV = findViewById(R.id.adViewIncoming);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adsV.loadAd(adRequest);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Mirrors the start conditions, so only what onCreate started is stopped; the ringtone
        // player is released and the 30 s timer cancelled.
        if (soundOn) {
            mPlayer.stop();
        }
        mPlayer.release();

        if (vibrationOn) {
            vibration.cancel();
        }
        callTimer.cancel();

        finish();
        finishAffinity();
    }

    public void showADS(){

        // getAd returns the static ad shared through LoadAd, not one made by this instance. It is
        // null when no screen has called createAd in this process, for example after an alarm
        // starts the app fresh, and then nothing is shown.
        LoadAd admob = new LoadAd(getApplicationContext());
        InterstitialAd mInterstitialAd = admob.getAd();

        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else if (!mInterstitialAd.isLoading()) {

                admob.createAd();
            }

        }

    }

}
