/*
 * ClickableSpan that, when its text is tapped, asks BannerNavigation.companion to open customer
 * service; AuthFailPopup puts it on its tip text.
 */
package auth.region;

import android.text.style.ClickableSpan;
import android.view.View;

import app.resource.BannerNavigation;

import kotlin.jvm.internal.Intrinsics;

public final class HelpClickSpan extends ClickableSpan {
    public HelpClickSpan() {
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "widget");
        BannerNavigation.companion.openCustomerService();
    }
}
