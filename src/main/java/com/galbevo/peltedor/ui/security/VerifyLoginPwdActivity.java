/*
 * Opens a screen with its layout, status bar and navigation bar, then calls initViews, which binds
 * nothing, so all content comes from the layout.
 */
package com.galbevo.peltedor.ui.security;

import android.os.Bundle;

import app.base.BaseActivity;

public final class VerifyLoginPwdActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492912);
        initStatusBar(2131099744, true);
        initNavigationBar(true);
        initViews();
    }

    public final void initViews() {
    }
}
