/*
 * Modal update prompt with the update text and cancel and update buttons. The constructor only
 * finds the three views and turns off outside dismissal. bindUpdateInfo sets the text and, by
 * update mode, the cancel button and the back key. setOnButtonClickListener gives both buttons one
 * listener. The popup sets no button listener of its own, so the buttons do nothing until a caller
 * supplies one.
 */
package app.popup3;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galbevo.peltedor.entity.UpdateInfo;

import kotlin.jvm.internal.Intrinsics;
import razerdp.basepopup.BasePopupWindow;

public final class UpdatePopup extends BasePopupWindow {
    public TextView contentText;
    public TextView cancelButton;
    public TextView updateButton;

    /**
     * One listener serves both buttons, so it must tell them apart by view id and handle dismissal
     * itself.
     */
    public final void setOnButtonClickListener(View.OnClickListener onClickListener) {
        Intrinsics.checkParameterIsNotNull(onClickListener, "onClickListener");
        cancelButton.setOnClickListener(onClickListener);
        updateButton.setOnClickListener(onClickListener);
    }

    public UpdatePopup(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        setPopupGravity(17);
        setOutSideDismiss(false);
        View contentView = findViewById(2131297141);
        Intrinsics.checkExpressionValueIsNotNull(contentView, "findViewById(R.id.tvContent)");
        contentText = (TextView) contentView;
        View cancelView = findViewById(2131297129);
        Intrinsics.checkExpressionValueIsNotNull(cancelView, "findViewById(R.id.tvCancel)");
        cancelButton = (TextView) cancelView;
        View updateView = findViewById(2131297360);
        Intrinsics.checkExpressionValueIsNotNull(updateView, "findViewById(R.id.tvUpdate)");
        updateButton = (TextView) updateView;
    }

    @Override
    public View onCreateContentView() {
        View contentView = createPopupById(2131493121);
        Intrinsics.checkExpressionValueIsNotNull(contentView, "createPopupById(R.layout.popup_update)");
        return contentView;
    }

    // 1: optional update, cancel shown; 2: forced update, no cancel and no back key
    public final void bindUpdateInfo(UpdateInfo updateInfo) {
        Intrinsics.checkParameterIsNotNull(updateInfo, "info");
        int isUpdate = updateInfo.isUpdate();
        // Any mode other than 1 or 2 leaves the cancel button's visibility and the back key as
        // they were.
        if (isUpdate != 1) {
            if (isUpdate == 2) {
                cancelButton.setVisibility(View.GONE);
                setBackPressEnable(false);
            }
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }
        contentText.setText(updateInfo.getUpdateContent());
    }
}
