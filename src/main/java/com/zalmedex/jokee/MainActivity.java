/*
 * Shows the main layout and wires its two buttons to the app's two settings screens:
 * buttonSettings starts SettingActivity and buttonTime starts TimeSettingsActivity, each through
 * an explicit intent.
 */
package com.zalmedex.jokee;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zalmedex.jokee.settings.SettingActivity;
import com.zalmedex.jokee.settings.TimeSettingsActivity;

/**
 * Launcher screen: opens the caller settings and the call timer.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookups below, otherwise findViewById returns null and
        // setOnClickListener throws.
        setContentView(R.layout.activity_main);

        findViewById(R.id.buttonSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity does not finish here, so it stays on the back stack and Back
                // returns to it.
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
            }
        });
        findViewById(R.id.buttonTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, TimeSettingsActivity.class));
            }
        });
    }
}
