/*
 * Bottom sheet that offers camera, album and cancel rows, launches the image picker and relays its
 * result. The constructor configures the picker for a single 400x400 rectangular crop and
 * registers this popup with the host activity for request codes 100 (camera row) and 101 (album
 * row). A tap dismisses the sheet and asks for permissions. Only if they are granted does it start
 * ImageGridActivity. The host later calls onResult, which is forwarded to the
 * ActivityResultListener.
 */
package app.popup2;

import android.Manifest;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.galbevo.commonbusiness.R;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import app.base.ActivityResultCallback;
import app.base.BaseActivity;
import app.imageloader.ImageLoaderImpl;
import app.util.DisplayUtils;

/**
 * 选择图片弹窗
 */
public class PhotoSelectPopup extends razerdp.basepopup.BasePopupWindow implements View.OnClickListener, ActivityResultCallback {

    public ActivityResultListener resultListener;

    public BaseActivity host;

    public TextView cameraTextView;

    public TextView albumTextView;

    public void setResultListener(ActivityResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.business_select_photo_bottom_popup);
    }

    public PhotoSelectPopup(BaseActivity host, Boolean isMultiMode, Boolean showCamera) {
        super(host);

        this.host = host;

        setPopupGravity(Gravity.BOTTOM);

        // Outside taps and the back key do not close the sheet, so the user leaves it through one
        // of its three rows.
        setOutSideDismiss(false);
        setBackPressEnable(false);

        // showCamera is a boxed Boolean that initViews unboxes, so passing null throws there.
        initViews(showCamera);
        com.lzy.imagepicker.ImagePicker mImagePicker = com.lzy.imagepicker.ImagePicker.getInstance();
        mImagePicker.setImageLoader(new ImageLoaderImpl());
        mImagePicker.setCrop(true);
        mImagePicker.setSelectLimit(1);
        mImagePicker.setShowCamera(false);
        mImagePicker.setMultiMode(isMultiMode);
        mImagePicker.setStyle(CropImageView.Style.RECTANGLE);
        mImagePicker.setOutPutX(400);
        mImagePicker.setOutPutY(400);

        host.addResultListener(100, this);
        host.addResultListener(101, this);
    }

    public final void initViews(Boolean showCamera) {
        // The theme colour is applied only when showCamera is true; the three row listeners are
        // attached in either case.
        if (showCamera) {
            cameraTextView = (TextView) findViewById(R.id.tvSelectCamera);
            albumTextView = (TextView) findViewById(R.id.tvSelectPhoto);

            cameraTextView.setTextColor(DisplayUtils.getColorRes(R.color.common_theme_color));
            albumTextView.setTextColor(DisplayUtils.getColorRes(R.color.common_theme_color));
        }

        findViewById(R.id.rl_take_photo).setOnClickListener(this);
        findViewById(R.id.rl_album).setOnClickListener(this);
        findViewById(R.id.rl_cancel).setOnClickListener(this);
    }

    public final void requestCameraPermission(int requestCode) {
        // Both rows request CAMERA and WRITE_EXTERNAL_STORAGE; if either is refused, nothing is
        // launched and no result is reported.
        new com.tbruyelle.rxpermissions2.RxPermissions(host).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) {
                startImagePicker(requestCode);
            }
        });
    }

    public final void startImagePicker(int requestCode) {
        // Code 100 sets the TAKE extra to true before launching the picker, 101 launches it
        // without extras, and any other code is ignored.
        if (requestCode == 100) {
            Intent intent = new Intent(host, ImageGridActivity.class);
            intent.putExtra("TAKE", true);
            host.startActivityForResult(intent, requestCode);
        } else if (requestCode == 101) {
            Intent intent = new Intent(host, ImageGridActivity.class);
            host.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onClick(View v) {

        dismiss();

        int id = v.getId();
        if (id == R.id.rl_take_photo) {
            requestCameraPermission(100);
        } else if (id == R.id.rl_album) {
            requestCameraPermission(101);
        } else if (id == R.id.rl_cancel) {
            // Cancel sends request and result codes of -1 with null data, values that differ from
            // the 100 and 101 request codes.
            if (resultListener != null)
                resultListener.onResult(-1, -1, null);
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (resultListener != null) {
            resultListener.onResult(requestCode, resultCode, data);
        }
    }

    @Override
    public Animation onCreateShowAnimation() {
        // Slides up from one full height below its resting place over 300 ms; the dismiss
        // animation runs the same slide in reverse.
        return getTranslateVerticalAnimation(1.0F, 0.0F, 300);
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0.0F, 1.0F, 300);
    }

    /**
     * 选择结果监听
     */
    public interface ActivityResultListener {
        void onResult(int requestCode, int resultCode, Intent data);
    }
}
