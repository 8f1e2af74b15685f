/*
 * Handles a push-notification click: it logs the message body, forwards it as the body extra to
 * SplashActivity, and finishes so this screen does not stay behind.
 */
package com.galbevo.peltedor.ui.push;

import android.content.Intent;
import android.os.Bundle;

import com.galbevo.peltedor.ui.start.SplashActivity;
import com.umeng.message.UmengNotifyClickActivity;

import com.orhanobut.logger.Logger;

public class UnmengPushActivity extends UmengNotifyClickActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        Logger.d("=== 推送json %s", body);

        Intent intentSplash = new Intent(this, SplashActivity.class);
        intentSplash.putExtra("body", body);
        startActivity(intentSplash);

        finish();
    }
}
