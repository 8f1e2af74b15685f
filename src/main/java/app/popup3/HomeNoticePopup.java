/*
 * Modal notice popup that pages through a list of system messages in a ViewPager2 paired with a
 * GuideIndicator. The constructor only finds the pager, the indicator and the close view. Pages
 * appear only when a caller hands the messages to setNotices, which may be called again to replace
 * them. Outside touches do not close the popup, so the close view is the way out.
 */
package app.popup3;

import android.content.Context;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.peltedor.adapter.NoticeBannerAdapter;
import com.galbevo.commonbase.widget.GuideIndicator;
import com.galbevo.peltedor.entity.SysMsgBean;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import razerdp.basepopup.BasePopupWindow;

public final class HomeNoticePopup extends BasePopupWindow implements View.OnClickListener {
    public NoticeBannerAdapter noticeAdapter;
    public ViewPager2 viewPager;
    public GuideIndicator indicator;

    @Override
    public void onClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "v");
        // Only the close view registers this listener, and any other id is ignored.
        if (view.getId() == 2131296629) {
            dismiss();
        }
    }

    public HomeNoticePopup(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        setPopupGravity(17);
        setOutSideDismiss(false);

        initViews();
    }

    public final void initViews() {
        viewPager = (ViewPager2) findViewById(2131297492);
        indicator = (GuideIndicator) findViewById(2131296538);
        findViewById(2131296629).setOnClickListener(this);
    }

    public final void setNotices(List<SysMsgBean> list) {
        Intrinsics.checkParameterIsNotNull(list, "datas");
        // A fresh adapter is built on every call, so the previous list is dropped rather than
        // merged.
        noticeAdapter = new NoticeBannerAdapter(list);
        ViewPager2 viewPager = this.viewPager;
        if (viewPager != null) {
            viewPager.setAdapter(noticeAdapter);
        }
        GuideIndicator indicator = this.indicator;
        if (indicator != null) {
            // The indicator is bound after the adapter is set, so it is attached to a pager that
            // already holds the new pages.
            indicator.setupWithViewPager(this.viewPager);
        }
    }

    @Override
    public View onCreateContentView() {
        View contentView = createPopupById(2131493113);
        Intrinsics.checkExpressionValueIsNotNull(contentView, "createPopupById(R.layout.popup_home_notice)");
        return contentView;
    }
}
