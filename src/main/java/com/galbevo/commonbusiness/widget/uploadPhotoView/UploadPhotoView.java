/*
 * A RelativeLayout holding one upload slot. It inflates business_view_upload, reads its background
 * and text from XML attributes, creates an UploadPhotoPresenter for itself and shows both values.
 * Tapping the photo while no upload is loading asks the presenter to open the camera, then
 * notifies clickUpViewListener. The show methods set status and toggle the loading overlay, and
 * child views are found through a per-id cache.
 */
package com.galbevo.commonbusiness.widget.uploadPhotoView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbevo.commonbusiness.R;

import app.upload.photo.UploadPhotoPresenter;

import java.util.HashMap;


public final class UploadPhotoView extends RelativeLayout implements View.OnClickListener {
  public String desc = "";
  /**
   * Set to NORMAL in the constructor; LOADING makes onClick ignore taps.
   */
  public Status status;
  /**
   * Raw map from boxed view id to View, created on first lookup.
   */
  public HashMap viewCache;
  /**
   * setBgSrc and setDesc only store values; the views change only when bindViews runs again.
   */
  public int bgSrc = R.drawable.business_upload_error;
  public UploadPhotoPresenter controller;
  public ClickUpViewListener clickUpViewListener;

  /**
   * ivPhoto's click listener is this view, so onClick receives the taps.
   */
  public final void bindViews() {
    ((ImageView) findCachedView(R.id.ivPhoto)).setImageResource(this.bgSrc);
    TextView textView = (TextView) findCachedView(R.id.tvDesc);
    textView.setText(this.desc);
    ((ImageView) findCachedView(R.id.ivPhoto)).setOnClickListener(this);
  }

  /**
   * With a null attribute set, as from the one-argument constructor, the defaults apply: the error
   * drawable and a built-in text. The TypedArray is recycled once it has been read.
   */
  public final void readAttributes(AttributeSet attributeSet) {
    TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.UploadPhotoView);
    this.bgSrc = obtainStyledAttributes.getResourceId(R.styleable.UploadPhotoView_upload_bgSrc, R.drawable.business_upload_error);
    String string = obtainStyledAttributes.getString(R.styleable.UploadPhotoView_upload_desc);
    this.desc = string == null ? "\u8bf7\u4e0a\u4f20\u7167\u7247" : string;
    obtainStyledAttributes.recycle();
  }

  /**
   * The photo is left as it is; only the loading overlay is hidden.
   */
  public final void showSuccess() {
    this.status = Status.SUCCESS;
    LinearLayout linearLayout = (LinearLayout) findCachedView(R.id.llLoading);
    linearLayout.setVisibility(View.GONE);
  }

  /**
   * Unlike showSuccess, this also puts the error drawable back on the photo.
   */
  public final void showFail() {
    this.status = Status.FAIL;
    ((ImageView) findCachedView(R.id.ivPhoto)).setImageResource(R.drawable.business_upload_error);
    LinearLayout linearLayout = (LinearLayout) findCachedView(R.id.llLoading);
    linearLayout.setVisibility(View.GONE);
  }

  public final void showLoading() {
    this.status = Status.LOADING;
    LinearLayout linearLayout = (LinearLayout) findCachedView(R.id.llLoading);
    linearLayout.setVisibility(View.VISIBLE);
  }

  public final int getBgSrc() {
    return bgSrc;
  }

  public final ClickUpViewListener getClickUpViewListener() {
    return clickUpViewListener;
  }

  public final UploadPhotoPresenter getController() {
    return controller;
  }

  public final String getDesc() {
    return desc;
  }

  public final Status getMStatus() {
    return this.status;
  }

  public final ImageView getPhotoView() {
    ImageView imageView = (ImageView) this.findCachedView(R.id.ivPhoto);
    return imageView;
  }

  @Override // android.view.View.OnClickListener
  public void onClick(View view) {
    // The listener hears about the tap only after the camera request is made.
    if (view.getId() == R.id.ivPhoto && this.status != Status.LOADING) {
      this.controller.openCamera();
      if (this.clickUpViewListener != null) {
        this.clickUpViewListener.onClickUp(this);
      }
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Ends the presenter's pending work when the view leaves the window.
    this.controller.disposeSubscription();
  }

  public final void setBgSrc(int bgSrc) {
    this.bgSrc = bgSrc;
  }

  public final void setClickUpViewListener(ClickUpViewListener clickUpViewListener) {
    this.clickUpViewListener = clickUpViewListener;
  }

  public final void setController(UploadPhotoPresenter uploadPhotoPresenter) {
    this.controller = uploadPhotoPresenter;
  }

  public final void setDesc(String desc) {
    this.desc = desc;
  }

  public final void setMStatus(Status status) {
    this.status = status;
  }

  /**
   * Order matters: inflating comes first because readAttributes feeds bindViews, which looks up
   * the inflated children, and the presenter must exist before any tap reaches onClick.
   */
  public UploadPhotoView(Context context, AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);
    LayoutInflater.from(context).inflate(R.layout.business_view_upload, this, true);
    this.readAttributes(attributeSet);
    this.controller = new UploadPhotoPresenter(this);
    this.status = Status.NORMAL;
    this.bindViews();
  }

  public UploadPhotoView(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public UploadPhotoView(Context context) {
    this(context, null, 0);
  }

  /**
   * The first lookup for an id calls findViewById and stores the result; later lookups return the
   * stored view. A null result is stored too, but it reads back as null, so that id is searched
   * again next time.
   */
  public View findCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View view = (View) this.viewCache.get(id);
    if (view == null) {
      view = findViewById(id);
      this.viewCache.put(id, view);
    }
    return view;
  }

  public interface ClickUpViewListener {
    void onClickUp(View view);
  }

  public enum Status {
    NORMAL,
    SUCCESS,
    FAIL,
    LOADING
  }
}
