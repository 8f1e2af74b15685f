package com.galbevo.commonbusiness.web;

import android.os.Bundle;

import com.galbevo.peltedor.R;

import app.base.BaseActivity;

/**
 * Host of the common web page behind /business/commonWeb: the title bar with the route's title and
 * the WebFragment showing the route's path.
 */
public class CommonWebActivity extends BaseActivity {
    private WebFragment webFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_activity_web);
        String title = getIntent().getStringExtra("title");
        initNavigationBar(true, title == null ? "" : title);
        // After recreation the fragment manager has already restored the WebFragment, so it is
        // looked up first. Adding a new one would stack a second page in flWebContent.
        webFragment = (WebFragment) getSupportFragmentManager().findFragmentById(R.id.flWebContent);
        if (webFragment == null) {
            webFragment = WebFragment.newInstance(getIntent().getStringExtra("path"));
            getSupportFragmentManager().beginTransaction().add(R.id.flWebContent, webFragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page's own history first. Only when webview is null or has
        // nothing to go back to does back leave the screen.
        if (webFragment.webview != null && webFragment.webview.canGoBack()) {
            webFragment.webview.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
