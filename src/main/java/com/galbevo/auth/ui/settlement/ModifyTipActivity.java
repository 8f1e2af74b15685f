/*
 * Shows the modify-flow tip screen. A click on the view with id tvModify opens ModifyCardActivity
 * and finishes this screen, so pressing back from the card screen skips the tip.
 */
package com.galbevo.auth.ui.settlement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galbevo.auth.R;

import app.base.BaseActivity;

/**
 * <p>Description: 修改流程提示 <p>
 */
public final class ModifyTipActivity extends BaseActivity {

    /**
     * Clicks are dispatched by view id, and clicks on any other view are ignored.
     */
    public final void onClick(View v) {
        if (v.getId() == R.id.tvModify) {
            startActivity(new Intent(this, ModifyCardActivity.class));
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_activity_modify_tip);
        initStatusBar(R.color.common_bg_white, true);
        initNavigationBar(true);
        initView();
    }

    public final void initView() {
    }
}
