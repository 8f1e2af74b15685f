/*
 * Shows the merchant's SVIP status and renewal plan, and offers to toggle auto-renewal or cancel
 * SVIP. onCreate sets the layout and calls initViews, which creates both popups and then observes
 * the merchant live data. Each non-null value runs showMerchantInfo, which fills the header, picks
 * which rows to show and wires their click handlers. For an active SVIP it calls
 * requestRenewProduct, whose success reply feeds showRenewProduct. The close-SVIP row opens
 * showCancelSvipDialog, whose cancel-payment button calls requestMerchantInfo; a successful reply
 * to that call clears the merchant repository cache and finishes.
 */
package com.galbevo.peltedor.ui.vip;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.galbevo.commonbusiness.entity.MerchantInfo;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.peltedor.R;
import com.galbevo.peltedor.entity.RenewProductBean;

import app.network.BaseObserver;
import app.network.RequestHelp;
import app.base.BaseActivity;
import app.util.DateUtils;
import app.util.FormatUtils;
import app.util.ImageLoaderUtil;
import app.merchant.MerchantManager;
import app.resource.RequestUtilsKt;
import app.popup2.InfoTipPopup;
import app.net.kss.KssNetWork;
import app.ui.vip.RenewManageBaseActivity;
import app.popup3.AutoRenewDialog;

import io.reactivex.Observable;

import kotlin.Unit;

import java.util.HashMap;
import java.util.Objects;

public final class RenewManageActivity extends RenewManageBaseActivity
  implements View.OnClickListener
{
  public HashMap _$_findViewCache;
  public MerchantManager appCache;
  public InfoTipPopup dialog;
  /**
   * Created in initViews; the renew-row click handler and onClick reach it through getRenewPopup.
   */
  public AutoRenewDialog renewPopup;

  public final AutoRenewDialog getRenewPopup()
  {
    return this.renewPopup;
  }

  public final void initViews()
  {
    // Both popups are built before the observer is registered, because showMerchantInfo wires
    // handlers that use them.
    this.renewPopup = new AutoRenewDialog(this);
    this.dialog = new InfoTipPopup(this);
    observeMerchantInfo();
  }

  public final void observeMerchantInfo()
  {
    // Observing with this activity as lifecycle owner ties delivery to its lifecycle, so updates
    // stop once it is destroyed.
    this.appCache.getMerchantInfoLiveData().observe(this, new Observer<MerchantInfo>()
    {
      @Override
      public final void onChanged(MerchantInfo info)
      {
        if (info != null)
          RenewManageActivity.this.showMerchantInfo(info);
      }
    });
  }

  public final void requestMerchantInfo()
  {
    showLoading();
    // Sends the cancelOrder call with the common parameters, the same request that
    // requestCancelOrder in PaySvipActivity issues.
    Observable<ResponseInfo<Objects>> observable = KssNetWork.getKssApi().cancelOrder(RequestHelp.commonParams());
    Context context = getContext();
    BaseObserver<ResponseInfo<Objects>> observer = new BaseObserver<ResponseInfo<Objects>>((BaseActivity)context)
    {
      @Override
      public void onError(Throwable e)
      {
        // hideLoading runs on both the error path and the reply path, so the indicator started by
        // showLoading does not stay up after the call ends.
        RenewManageActivity.this.hideLoading();
        super.onError(e);
      }

      @Override
      public void onNext(ResponseInfo<Objects> t)
      {
        RenewManageActivity.this.hideLoading();
        // Only a success result clears the merchant cache and closes the screen; a failed reply
        // just removes the loading indicator.
        if (t.isSuccessResult())
        {
          MerchantManager.Companion.getRepository().clearCache();
          RenewManageActivity.this.finish();
        }
      }
    };
    RequestUtilsKt.request(observable, (BaseActivity)context, observer);
  }

  public final void requestRenewProduct()
  {
    showLoading();
    Observable<ResponseInfo<RenewProductBean>> observable = KssNetWork.getKssApi().getRenewProduct(RequestHelp.commonParams());
    BaseObserver<ResponseInfo<RenewProductBean>> observer = new BaseObserver<ResponseInfo<RenewProductBean>>(this)
    {
      @Override
      public void onError(Throwable e)
      {
        RenewManageActivity.this.hideLoading();
        super.onError(e);
      }

      @Override
      public void onNext(ResponseInfo<RenewProductBean> t)
      {
        RenewManageActivity.this.hideLoading();
        if (t.isSuccessResult())
        {
          // The reply data goes straight to showRenewProduct, which calls methods on it, so a
          // success reply must carry data.
          RenewManageActivity.this.showRenewProduct(t.getData());
        }
      }
    };
    RequestUtilsKt.request(observable, this, observer);
  }

  public final void showCancelSvipDialog()
  {
    // Uses the repository's current value; when that value is null, the non-mandatory message is
    // chosen.
    MerchantInfo merchantInfo = (MerchantInfo)MerchantManager.Companion.getRepository().getMerchantInfoLiveData().getValue();
    if ((merchantInfo != null) && (merchantInfo.isMandatoryOpenVip()))
    {
      InfoTipPopup popup = this.dialog;
      if (popup != null)
      {
        // Each call sets both buttons and texts again on the one shared popup; the close button
        // starts the cancel request, and the complete button only dismisses the popup.
        popup.setCloseButton("取消支付", () -> {
          requestMerchantInfo();
          return Unit.INSTANCE;
        });
        if (popup != null)
        {
          popup.setCompleteButton("我再想想", () -> {
            InfoTipPopup current = RenewManageActivity.this.dialog;
            if (current != null)
              current.dismiss();
            return Unit.INSTANCE;
          });
          if (popup != null)
          {
            popup.setTipsText("取消“SVIP支付”？");
            if (popup != null)
            {
              // Mandatory-VIP merchants are warned that their POS will no longer take payments;
              // the else branch warns about losing per-transaction discounted rates and perks.
              popup.setMessageHtml("取消SVIP支付后，您的POS机将无法正常收款交易");
              if (popup != null)
                popup.showPopupWindow();
            }
          }
        }
      }
    }
    else
    {
      InfoTipPopup popup = this.dialog;
      if (popup != null)
      {
        popup.setCloseButton("取消支付", () -> {
          requestMerchantInfo();
          return Unit.INSTANCE;
        });
        if (popup != null)
        {
          popup.setCompleteButton("我再想想", () -> {
            InfoTipPopup current = RenewManageActivity.this.dialog;
            if (current != null)
              current.dismiss();
            return Unit.INSTANCE;
          });
          if (popup != null)
          {
            popup.setTipsText("取消“SVIP支付”？");
            if (popup != null)
            {
              popup.setMessageHtml("取消SVIP支付后，无法享受每笔优惠费率，优质客户等福利");
              if (popup != null)
                popup.showPopupWindow();
            }
          }
        }
      }
    }
  }

  // Looks a view up once and keeps it by id.
  public View _$_findCachedViewById(int id)
  {
    if (this._$_findViewCache == null)
      this._$_findViewCache = new HashMap();
    View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
    if (view == null)
    {
      view = findViewById(id);
      this._$_findViewCache.put(Integer.valueOf(id), view);
    }
    return view;
  }

  @Override
  public void onBackPressed()
  {
    // Calls finish() directly instead of using the default back handling.
    finish();
  }

  @Override
  public void onClick(View view)
  {
    Integer id = view != null ? Integer.valueOf(view.getId()) : null;
    // Only this one view id is handled, and it always calls updateTexts(false).
    if (id != null && id.intValue() == 2131296896)
    {
      getRenewPopup().updateTexts(false);
    }
  }

  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(2131492908);
    initStatusBar(2131099744, true);
    initNavigationBar(true, "管理续费");
    initViews();
  }

  public final void showRenewProduct(RenewProductBean bean)
  {
    // Four plan rows are made visible here after a successful renew-product reply; rlCancelRenew
    // is also shown by showMerchantInfo for a lapsed member who has auto-renewal.
    RelativeLayout layout = (RelativeLayout)_$_findCachedViewById(R.id.rlProduct);
    layout.setVisibility(View.VISIBLE);
    layout = (RelativeLayout)_$_findCachedViewById(R.id.rlNextPayMoney);
    layout.setVisibility(View.VISIBLE);
    layout = (RelativeLayout)_$_findCachedViewById(R.id.rlNextPayDay);
    layout.setVisibility(View.VISIBLE);
    layout = (RelativeLayout)_$_findCachedViewById(R.id.rlCancelRenew);
    layout.setVisibility(View.VISIBLE);
    TextView textView = (TextView)_$_findCachedViewById(R.id.tvRenewProduct);
    // The period is shown as a day count; for example, a period of 30 gives "SVIP·30天".
    textView.setText("SVIP·" + bean.getVipPeriod() + "天");
    textView = (TextView)_$_findCachedViewById(R.id.tvRenewMoney);
    textView.setText(FormatUtils.formatCentsAmount(bean.getNextPrice()) + "元");
    // A renewal date that has already passed is shown as today.
    if (DateUtils.isExpired(DateUtils.convertDateFormat(String.valueOf(bean.getNextDate()), "yyyyMMdd", "yyyy-MM-dd"), "yyyy-MM-dd"))
    {
      textView = (TextView)_$_findCachedViewById(R.id.tvRenewDate);
      textView.setText(DateUtils.formatNow("yyyy-MM-dd"));
      return;
    }
    // When the date has not passed, the stored value is turned into text, read as yyyyMMdd and
    // shown as yyyy-MM-dd.
    textView = (TextView)_$_findCachedViewById(R.id.tvRenewDate);
    textView.setText(DateUtils.convertDateFormat(String.valueOf(bean.getNextDate()), "yyyyMMdd", "yyyy-MM-dd"));
  }

  public final void showMerchantInfo(MerchantInfo info)
  {
    ImageLoaderUtil.loadImage(info.getAvatarImgUrl(), (ImageView)_$_findCachedViewById(R.id.ivUser), 2131230881);
    TextView tvUserName = (TextView)_$_findCachedViewById(R.id.tvUserName);
    tvUserName.setText(info.getRealName());
    // The end-time label has three forms: an active SVIP shows the validity date, a lapsed member
    // shows that date marked as expired, and one who never opened SVIP shows the not-opened text.
    if (info.isSuperVip())
    {
      ImageLoaderUtil.loadResource(2131230995, (ImageView)_$_findCachedViewById(R.id.ivSvip));
      TextView tvEndTime = (TextView)_$_findCachedViewById(R.id.tvEndTime);
      tvEndTime.setText("有效期至 "
          + DateUtils.convertDateFormat(info.getVipValidityPeriod(), "yyyyMMddHHmmsss", "yyyy-MM-dd"));
    }
    else
    {
      ImageLoaderUtil.loadResource(2131230996, (ImageView)_$_findCachedViewById(R.id.ivSvip));
      if (info.isHistoryOpenVip())
      {
        TextView tvEndTime = (TextView)_$_findCachedViewById(R.id.tvEndTime);
        tvEndTime.setText(DateUtils.convertDateFormat(info.getVipValidityPeriod(), "yyyyMMddHHmmsss", "yyyy-MM-dd")
            + " 已过期");
      }
      else
      {
        TextView tvEndTime = (TextView)_$_findCachedViewById(R.id.tvEndTime);
        tvEndTime.setText("未开通");
      }
    }
    // An active SVIP loads the renew product, which reveals all plan rows; a lapsed member with
    // auto-renewal gets only the cancel-renew row; anyone else gets neither row from this method.
    if (info.isSuperVip())
    {
      requestRenewProduct();
    }
    else if (info.isHistoryOpenVip() && info.isAutoRenewal())
    {
      RelativeLayout rlCancelRenew = (RelativeLayout)_$_findCachedViewById(R.id.rlCancelRenew);
      rlCancelRenew.setVisibility(View.VISIBLE);
    }
    if (info.isAutoRenewal())
    {
      // This label doubles as the toggle state, because the cancel-renew row's click handler reads
      // it back to decide which popup text to show.
      TextView tvOpenOrCloseRenew = (TextView)_$_findCachedViewById(R.id.tvOpenOrCloseRenew);
      tvOpenOrCloseRenew.setText("取消自动续费");
    }
    else
    {
      TextView tvOpenOrCloseRenew = (TextView)_$_findCachedViewById(R.id.tvOpenOrCloseRenew);
      tvOpenOrCloseRenew.setText("开启自动续费");
    }
    // rlCloseSvip is shown and given its handler only when SVIP deduction is open; otherwise it is
    // hidden.
    if (info.isSVipOpenDeduct())
    {
      RelativeLayout rlCloseSvip = (RelativeLayout)_$_findCachedViewById(R.id.rlCloseSvip);
      rlCloseSvip.setVisibility(View.VISIBLE);
      ((RelativeLayout)_$_findCachedViewById(R.id.rlCloseSvip)).setOnClickListener(v -> showCancelSvipDialog());
    }
    else
    {
      RelativeLayout rlCloseSvip = (RelativeLayout)_$_findCachedViewById(R.id.rlCloseSvip);
      rlCloseSvip.setVisibility(View.GONE);
    }
    ((RelativeLayout)_$_findCachedViewById(R.id.rlCancelRenew)).setOnClickListener(v -> {
      TextView current = (TextView)_$_findCachedViewById(R.id.tvOpenOrCloseRenew);
      if ("取消自动续费".equals(current.getText()))
      {
        getRenewPopup().updateTexts(true);
      }
      else
      {
        TextView currentText = (TextView)_$_findCachedViewById(R.id.tvOpenOrCloseRenew);
        if ("开启自动续费".equals(currentText.getText()))
        {
          getRenewPopup().updateTexts(false);
        }
      }
    });
  }
}
