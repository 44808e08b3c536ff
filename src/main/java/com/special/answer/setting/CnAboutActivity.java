/*
 * Shows the about screen. It sets the title and a back button that finishes the activity, then
 * formats the installed version name into a string resource.
 */
package com.special.answer.setting;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.special.answer.R;

/**
 * "About us" from the task tab's settings: the app's name, version and what it is.
 */
@Route(path = "/setting/CnAboutActivity")
public class CnAboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cn_about);
        ((TextView) findViewById(R.id.tv_title_text)).setText(R.string.wd_about);
        findViewById(R.id.tv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts empty, so a failed lookup still formats the version line, just without a name.
        String version = "";
        try {
            // Flag 0 asks for no extra package details; only versionName is read.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Our own package is always installed.
        }
        ((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.wd_about_version, version));
    }
}
