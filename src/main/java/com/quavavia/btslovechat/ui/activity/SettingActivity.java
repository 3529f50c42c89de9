package com.quavavia.btslovechat.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quavavia.btslovechat.R;

/**
 * The settings screen. The app has no setting yet, so it shows its header and goes back.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.backbtn).setOnClickListener(v -> onBackPressed());
    }
}
