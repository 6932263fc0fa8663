/*
 * Checks the launcher screen's navigation under Robolectric. It resolves whichever activity the
 * manifest marks as MAIN and LAUNCHER, builds it, clicks each button and reads the started intent
 * from the shadow activity. Because the screen is found through the package manager, the test
 * fails if the launcher entry stops pointing at a screen with these buttons.
 */
package com.zalmedex.jokee;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.zalmedex.jokee.settings.SettingActivity;
import com.zalmedex.jokee.settings.TimeSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the activity that the manifest names as launcher, as the home screen does. */
    @Test
    public void launcherOpensCallerSettingsAndCallTimer() throws Exception {
        // setPackage limits the query to this app, so get(0) picks its own launcher entry; get(0)
        // throws if none resolves.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> launcher =
                Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() runs create, start and resume, so the layout is inflated before the clicks.
        Activity main = Robolectric.buildActivity(launcher).setup().get();

        main.findViewById(R.id.buttonSettings).performClick();
        // getNextStartedActivity removes the intent it returns, so the second assertion sees the
        // buttonTime intent rather than this one again.
        assertEquals(SettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.buttonTime).performClick();
        assertEquals(TimeSettingsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
