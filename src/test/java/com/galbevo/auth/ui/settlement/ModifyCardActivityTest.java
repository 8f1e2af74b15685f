package com.galbevo.auth.ui.settlement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import app.merchant.MerchantManager;
import app.testing.Backends;
import app.testing.Screens;
import backend.Backend;
import com.contrarywind.view.WheelView;
import com.galbevo.auth.R;
import com.galbevo.auth.ui.AuthMainActivityTest;
import com.galbevo.auth.ui.BranchBankActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModifyCardActivityTest {

    /**
     * Asserts right after the click without waiting, so each local refusal must raise its toast
     * synchronously.
     */
    private static void refused(ModifyCardActivity screen, String message) {
        screen.findViewById(R.id.tvSubmit).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** J30: from the settlement card through the tip page, a new card with its branch and SMS code replaces it; each missing item is named first. */
    @Test
    public void settlementCardIsReplaced() {
        Backends.identifiedMerchant("13600000030", "00000302A1000023");
        MerchantManager.getInstance().requestMerchantInfo();
        SettlementCardActivity card = Robolectric.buildActivity(SettlementCardActivity.class).setup().get();
        card.findViewById(R.id.llModifyCard).performClick();
        // Each screen is built from the intent the previous one started, so extras passed along
        // the chain from card to tip to form reach the form.
        ModifyTipActivity tip = Robolectric.buildActivity(ModifyTipActivity.class, shadowOf(card).getNextStartedActivity()).setup().get();
        tip.findViewById(R.id.tvModify).performClick();
        ModifyCardActivity screen = Robolectric.buildActivity(ModifyCardActivity.class, shadowOf(tip).getNextStartedActivity()).setup().get();
        // The form fills in the merchant's phone asynchronously; the refusals below would race it
        // without this wait.
        Backends.waitUntil(() -> "13600000030".equals(((TextView) screen.findViewById(R.id.tvPhone)).getText().toString()));

        // The refusals follow the form's own check order (card image, zone, branch, SMS code);
        // each step supplies only the missing item so the next message shows.
        refused(screen, "银行卡未上传");
        AuthMainActivityTest.upload(screen.getWindow().getDecorView(), R.id.bankCardView, "debit_card.png");
        // The bank name arrives after the upload is processed, so the zone check is reached only
        // once it is filled.
        Backends.waitUntil(() -> ((TextView) screen.findViewById(R.id.tvBankName)).length() > 0);
        refused(screen, "未选择开户地址");
        AuthMainActivityTest.pickZone(screen.findViewById(R.id.llZone));
        refused(screen, "未选择开户支行");
        screen.findViewById(R.id.llBranchBank).performClick();
        // The branch search runs for a result, which is handed back by hand because separately
        // built activities don't deliver results to each other.
        Intent search = shadowOf(screen).getNextStartedActivityForResult().intent;
        BranchBankActivity branches = Robolectric.buildActivity(BranchBankActivity.class, search).setup().get();
        androidx.recyclerview.widget.RecyclerView list = branches.findViewById(R.id.rvList);
        Backends.waitUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        shadowOf(screen).receiveResult(search, shadowOf(branches).getResultCode(), shadowOf(branches).getResultIntent());
        refused(screen, "未填写短信验证码");

        screen.findViewById(R.id.tvCode).performClick();
        // The countdown text means the code request has reached the backend, so smsCode has a code
        // to return.
        Backends.waitUntil(() -> ((TextView) screen.findViewById(R.id.tvCode)).getText().toString().startsWith("重新发送"));
        ((TextView) screen.findViewById(R.id.etCode)).setText(Backend.shared().smsCode("13600000030"));
        screen.findViewById(R.id.tvSubmit).performClick();
        // The toast and the refreshed merchant info arrive separately, so both are awaited
        // together.
        Backends.waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast())
                && "6222020200112233445".equals(MerchantManager.getInstance().merchantInfoLiveData.getValue().getSettleCardNo()));
    }
}
