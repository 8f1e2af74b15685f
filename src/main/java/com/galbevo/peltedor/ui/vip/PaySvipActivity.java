/*
 * Shows a pending SVIP order and lets the user either cancel it or go back. onCreate sets the
 * layout and navigation bar, then calls bindOrderInfo. bindOrderInfo fills the amount and product
 * text from the launching intent, creates the confirmation popup and registers this activity as
 * click listener for two buttons. Pressing the cancel button fills and shows the popup, and its
 * cancel-payment button calls requestCancelOrder. The back-home button clears the merchant
 * repository cache, finishes the activity and posts an IndexedValueHolder event on the default
 * EventBus.
 */
package com.galbevo.peltedor.ui.vip;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.commonbusiness.entity.MerchantInfo;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.peltedor.R;

import app.network.BaseObserver;
import app.network.RequestHelp;
import app.base.BaseActivity;
import app.merchant.MerchantManager;
import app.common.holder.IndexedValueHolder;
import app.resource.RequestUtilsKt;
import app.popup2.InfoTipPopup;
import app.net.kss.KssNetWork;

import io.reactivex.Observable;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Objects;

public final class PaySvipActivity extends BaseActivity
  implements View.OnClickListener
{
  /**
   * View cache used by _$_findCachedViewById; it is created on the first lookup and never emptied,
   * so each id keeps the first non-null view found for it.
   */
  public HashMap _$_findViewCache;
  public InfoTipPopup dialog;
  /**
   * Starts as "0.00", but bindOrderInfo replaces it with the intent's "payMoney" extra, which is
   * null when that extra is absent.
   */
  public String payMoney = "0.00";

  public final void bindOrderInfo()
  {
    this.payMoney = getIntent().getStringExtra("payMoney");
    TextView tvPayMoney = (TextView)_$_findCachedViewById(R.id.tvPayMoney);
    tvPayMoney.setText(this.payMoney);
    HcTextView tvSvipInfo = (HcTextView)_$_findCachedViewById(R.id.tvSvipInfo);
    tvSvipInfo.setText("SVIP订单信息：" + getIntent().getStringExtra("payProduct"));
    // The popup is created before the listeners are set, so onClick can already use it when the
    // cancel button is pressed.
    this.dialog = new InfoTipPopup(this);
    setClickListeners();
  }

  public final void requestCancelOrder()
  {
    Observable<ResponseInfo<Objects>> observable = KssNetWork.getKssApi().cancelOrder(RequestHelp.commonParams());
    Context context = getContext();
    // getContext() is cast to BaseActivity for both the observer and the request call, so it must
    // return an activity of that type.
    BaseObserver<ResponseInfo<Objects>> observer = new BaseObserver<ResponseInfo<Objects>>((BaseActivity)context)
    {
      @Override
      public void onNext(ResponseInfo<Objects> t)
      {
        // Only a success result clears the merchant cache and closes the screen; any other reply
        // leaves the screen open.
        if (t.isSuccessResult())
        {
          MerchantManager.Companion.getRepository().clearCache();
          PaySvipActivity.this.finish();
        }
      }
    };
    RequestUtilsKt.request(observable, (BaseActivity)context, observer);
  }

  public final void setClickListeners()
  {
    ((HcTextView)_$_findCachedViewById(R.id.tvCancelOrder)).setOnClickListener(this);
    ((HcTextView)_$_findCachedViewById(R.id.tvBackHome)).setOnClickListener(this);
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
  public void onClick(View view)
  {
    // A null view gives a null id, which matches neither branch, so the click is ignored.
    Integer id = view != null ? Integer.valueOf(view.getId()) : null;
    if (id == null || id.intValue() != R.id.tvCancelOrder)
    {
      if (id != null && id.intValue() == R.id.tvBackHome)
      {
        MerchantManager.Companion.getRepository().clearCache();
        finish();
        // finish() runs before the post, so the event goes out while this activity is already
        // closing.
        EventBus eventBus = EventBus.getDefault();
        IndexedValueHolder event = new IndexedValueHolder(1);
        event.setValue(Integer.valueOf(1));
        eventBus.post(event);
      }
    }
    else
    {
      // Reads the repository's current live-data value; if none is loaded yet, the non-mandatory
      // message in the else branch is shown.
      MerchantInfo info = (MerchantInfo)MerchantManager.Companion.getRepository().getMerchantInfoLiveData().getValue();
      if (info != null && info.isMandatoryOpenVip())
      {
        InfoTipPopup popup = this.dialog;
        if (popup != null)
        {
          // The close button sends the cancel request, while the complete button only dismisses
          // the popup and leaves the order in place.
          popup.setCloseButton("取消支付", () -> {
            requestCancelOrder();
            return Unit.INSTANCE;
          });
          if (popup != null)
          {
            popup.setCompleteButton("我再想想", () -> {
              InfoTipPopup current = PaySvipActivity.this.dialog;
              if (current != null)
                current.dismiss();
              return Unit.INSTANCE;
            });
            if (popup != null)
            {
              popup.setTipsText("取消“SVIP支付”？");
              if (popup != null)
              {
                // Mandatory-VIP merchants are warned that their POS will stop taking payments; the
                // else branch instead warns about losing per-transaction discounted rates and
                // perks.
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
            requestCancelOrder();
            return Unit.INSTANCE;
          });
          if (popup != null)
          {
            popup.setCompleteButton("我再想想", () -> {
              InfoTipPopup current = PaySvipActivity.this.dialog;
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
  }

  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    // The layout must be set before bindOrderInfo, because its view lookups search this content.
    setContentView(2131492906);
    initStatusBar(2131099744, true);
    initNavigationBar(true, "刷卡支付");
    bindOrderInfo();
  }
}
