/*
 * Opens the caller settings the way a user does, through the intent sent by MainActivity's
 * buttonSettings, and checks what the screen stores and how PreviewCallActivity then shows it. The
 * first test reads the defaults, picks a picture, and edits the name, number and switches. It then
 * destroys the screen so its saves run before the incoming call is built from the same
 * preferences. The second checks that restoring the radio state writes nothing.
 */
package com.zalmedex.jokee.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.zalmedex.jokee.MainActivity;
import com.zalmedex.jokee.R;
import com.zalmedex.jokee.answerview.PreviewCallActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The same preferences file the activity uses, named by its constant; mode 0 is MODE_PRIVATE.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences(SettingActivity.MY_PREFS_NAME, 0);

    @Before
    public void describeMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    private ActivityController<SettingActivity> openFromMain() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.buttonSettings).performClick();
        // Building from the captured intent hands the activity exactly what MainActivity sent.
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    @Test
    public void savedCallerIsShownByTheIncomingCall() {
        ActivityController<SettingActivity> screen = openFromMain();
        SettingActivity settings = screen.get();
        EditText name = settings.findViewById(R.id.textView22);
        EditText number = settings.findViewById(R.id.textView22qe);
        Switch sound = settings.findViewById(R.id.switchSound);
        // Preferences start empty in each test, so these are the values shown when nothing is
        // stored.
        assertEquals("BTS Members", name.getText().toString());
        assertEquals("+12345678", number.getText().toString());
        assertTrue(sound.isChecked());

        ((RadioGroup) settings.findViewById(R.id.radioGroup)).check(R.id.radioButton3);
        // Checking radioButton3 stores 3 at once, before the screen is left.
        assertEquals(3, prefs.getInt("photoUri", 0));
        name.setText("Mum");
        number.setText("+4471234");
        sound.setChecked(false);
        ((Switch) settings.findViewById(R.id.switchVibration)).setChecked(false);
        // The switch values are checked only after destroy; the text fields are checked through
        // the call screen.
        screen.pause().stop().destroy();
        assertFalse(prefs.getBoolean("phonesound", true));
        assertFalse(prefs.getBoolean("phonevibration", true));

        PreviewCallActivity call = Robolectric.setupActivity(PreviewCallActivity.class);
        assertEquals("Mum", ((TextView) call.findViewById(R.id.textView4)).getText().toString());
        assertEquals("+4471234", ((TextView) call.findViewById(R.id.textView44)).getText().toString());
        // A stored photoUri of 3 must show drawable scon3 on the call screen.
        assertEquals(R.drawable.scon3,
                shadowOf(((ImageView) call.findViewById(R.id.imageCall)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void restoringTheSavedPictureWritesNothing() {
        SettingActivity settings = openFromMain().get();
        assertEquals(R.id.radioButton1, ((RadioGroup) settings.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
        // radioButton1 is checked on open while photoUri stays absent, so the initial check must
        // not trigger a save.
        assertFalse(prefs.contains("photoUri"));
    }
}
