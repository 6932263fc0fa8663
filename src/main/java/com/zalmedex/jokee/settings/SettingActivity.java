/*
 * Edits the values PreviewCallActivity reads from MyPrefsFile: caller name, number, sound and
 * vibration switches, and picture index 1 to 5. The picture choice is saved as soon as a radio
 * button changes, while the text fields and switches are saved only in onDestroy. The screen also
 * loads a banner and starts loading the interstitial held in LoadAd's shared static field, so that
 * later screens can show it.
 */
package com.zalmedex.jokee.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.zalmedex.jokee.R;
import com.zalmedex.jokee.ads.LoadAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class SettingActivity extends AppCompatActivity {

    private AdView banner_ad;
    private EditText num, nameEdit;
    private Switch sVibr, aSound;
    private RadioGroup radioGroup;
    public static final String MY_PREFS_NAME = "MyPrefsFile";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        MobileAds.initialize(this, getString(R.string.ADMOB_ID));

        banner_ad = findViewById(R.id.adViewSetting);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        banner_ad.loadAd(adRequest);

        LoadAd interstitial_ad = new LoadAd(getApplicationContext());
        // Loads into the static ad in LoadAd, which PreviewCallActivity and TimeSettingsActivity
        // read later through their own LoadAd instances.
        interstitial_ad.createAd();

        num = findViewById(R.id.textView22qe);
        nameEdit = findViewById(R.id.textView22);
        aSound = findViewById(R.id.switchSound);
        sVibr = findViewById(R.id.switchVibration);
        radioGroup = findViewById(R.id.radioGroup);

        SharedPreferences shp = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        String imeZvoneci = shp.getString("name", "BTS Members");
        String brojZvoneceg = shp.getString("idName", "+12345678");
        // Defaults match the ones PreviewCallActivity uses for these keys, so both screens agree
        // before anything is saved.
        Boolean zvukUkljucen = shp.getBoolean("phonesound", true);
        Boolean vibracijeUkljucene = shp.getBoolean("phonevibration", true);
        aSound.setChecked(zvukUkljucen);
        sVibr.setChecked(vibracijeUkljucene);
        nameEdit.setText(imeZvoneci);
        num.setText(brojZvoneceg);

        int photoNumber = shp.getInt("photoUri", 1);
        // Checks the stored picture before the listener is attached, so setting the starting state
        // writes nothing back. A value outside 1 to 5 leaves no button checked.
        if (photoNumber == 1) {
            radioGroup.check(R.id.radioButton1);
        }
        if (photoNumber == 2) {
            radioGroup.check(R.id.radioButton2);
        }
        if (photoNumber == 3) {
            radioGroup.check(R.id.radioButton3);
        }
        if (photoNumber == 4) {
            radioGroup.check(R.id.radioButton4);
        }
        if (photoNumber == 5) {
            radioGroup.check(R.id.radioButton5);
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // One editor is created with the listener and reused for every change. Each apply
            // writes the single changed key in the background.
            SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Each radio id maps to the picture index PreviewCallActivity turns into a
                // drawable, for example radioButton3 saves 3 and shows scon3. Any other id writes
                // nothing.
                switch (checkedId) {
                    case R.id.radioButton1:
                        editor.putInt("photoUri", 1);
                        editor.apply();
                        break;
                    case R.id.radioButton2:
                        editor.putInt("photoUri", 2);
                        editor.apply();
                        break;
                    case R.id.radioButton3:
                        editor.putInt("photoUri", 3);
                        editor.apply();
                        break;
                    case R.id.radioButton4:
                        editor.putInt("photoUri", 4);
                        editor.apply();
                        break;
                    case R.id.radioButton5:
                        editor.putInt("photoUri", 5);
                        editor.apply();
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The text fields and switches are written only here, so their values reach
        // PreviewCallActivity once this screen is destroyed. All four keys are written every time,
        // even when nothing changed.
        SharedPreferences preferences = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("name", nameEdit.getText().toString());
        editor.putString("idName", num.getText().toString());
        editor.putBoolean("phonesound", aSound.isChecked());
        editor.putBoolean("phonevibration", sVibr.isChecked());
        editor.apply();
    }
}
