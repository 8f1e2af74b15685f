/*
 * Shows the outcome of an audit submission. onCreate sets up the layout and bars, then showResult
 * reads the "isSuccess" and "errorMsg" intent extras and reveals either the success panel or the
 * failure panel with its message. The bind button routes to "/machine/bindSn" and closes this
 * screen; the modify button only closes it.
 */
package com.galbevo.auth.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevo.auth.R;

import app.base.BaseActivity;

import java.util.HashMap;

public final class AuditResultActivity extends BaseActivity {
    public boolean success;
    public String errorMsg;
    public HashMap _$_findViewCache;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.auth_activity_audit_result);
        initStatusBar(R.color.common_bg_white, true);
        initNavigationBar(true, "");
        this.showResult();
    }

    public final void showResult() {
        // A missing extra reads as false, so an intent without "isSuccess" shows the failure
        // panel.
        this.success = this.getIntent().getBooleanExtra("isSuccess", false);
        this.errorMsg = this.getIntent().getStringExtra("errorMsg");
        if (this.success) {
            ((LinearLayout) this._$_findCachedViewById(R.id.llSuccess)).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout) this._$_findCachedViewById(R.id.llFail)).setVisibility(View.VISIBLE);
            ((TextView) this._$_findCachedViewById(R.id.tvErrorMsg)).setText(this.errorMsg == null ? "" : this.errorMsg);
        }

    }

    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvBindsn) {
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/machine/bindSn").navigation();
            this.finish();
        } else if (id == R.id.tvModify) {
            this.finish();
        }
    }

    /**
     * Looks each view up once per id and then reuses it from the map; an id that findViewById
     * can't resolve stores null, so it is looked up again on every call.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

}
