/*
 * Handles URLs opened from DoraemonKit's web door by sending them to the "/business/commonWeb"
 * route. The URL goes under "path" and a fixed title under "title".
 */
package com.galbevo.peltedor;

import android.content.Context;

import com.didichuxing.doraemonkit.kit.webdoor.WebDoorManager;

import com.alibaba.android.arouter.facade.Postcard;

public final class WebDoorRouter implements WebDoorManager.WebDoorCallback {
    @Override
    public void overrideUrlLoading(Context context, String url) {

        Postcard postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/business/commonWeb");
        postcard.withString("path", url);
        postcard.withString("title", "测试");
        // The route only navigates after navigation() is called on the built postcard.
        postcard.navigation();
    }
}
