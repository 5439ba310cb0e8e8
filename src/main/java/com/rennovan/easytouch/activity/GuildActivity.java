/*
 * Shows autostart guidance text chosen by device brand. Tapping the button records a launch count
 * of 3 and closes the screen.
 */
package com.rennovan.easytouch.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.rennovan.easytouch.R;
import com.rennovan.easytouch.prefs.PrefsHelper;

public class GuildActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guild);
        TextView guildText = findViewById(R.id.guild_text);
        // Brand names are compared case-insensitively. A brand outside the four listed keeps the
        // layout's default text.
        String brand = Build.BRAND;
        if (brand.equalsIgnoreCase("Xiaomi")) {
            guildText.setText(Html.fromHtml(getString(R.string.message_autostart_miui_v6)));
        } else if (brand.equalsIgnoreCase("Huawei")) {
            guildText.setText(Html.fromHtml(getString(R.string.message_autostart_emui)));
        } else if (brand.equalsIgnoreCase("OPPO")) {
            guildText.setText(Html.fromHtml(getString(R.string.message_autostart_oppo_coloros2)));
        } else if (brand.equalsIgnoreCase("samsung")) {
            guildText.setText(Html.fromHtml(getString(R.string.message_autostart_samsung_smart)));
        }
        findViewById(R.id.guild_button).setOnClickListener(new DoneClickListener());
    }

    class DoneClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Stores 3 under MainActivity.launchCountKey before finishing, so later reads of that
            // key see 3.
            PrefsHelper.getInstance(GuildActivity.this).putInt(MainActivity.launchCountKey, 3);
            GuildActivity.this.finish();
        }
    }
}
