package com.galbevo.auth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.testing.Backends;
import app.testing.Screens;
import backend.Backend;
import com.contrarywind.view.WheelView;
import com.galbevo.auth.R;
import com.galbevo.commonbusiness.widget.uploadPhotoView.UploadPhotoView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthMainActivityTest {

    /**
     * The sample path is relative, so it resolves against the JVM's working directory. Waits for
     * SUCCESS so callers can read what was recognised.
     */
    public static void upload(View page, int id, String sample) {
        UploadPhotoView view = page.findViewById(id);
        view.controller.uploadImage(new File("stubs/backend/data/ocr/" + sample).getAbsolutePath());
        Backends.waitUntil(() -> view.getMStatus() == UploadPhotoView.Status.SUCCESS);
    }

    public static void pickZone(View field) {
        field.performClick();
        // Waits until the second wheel has items. Finish then takes whatever the wheels show.
        Backends.waitUntil(() -> Screens.shown(R.id.wheelview2) != null && ((WheelView) Screens.shown(R.id.wheelview2)).getAdapter().getItemsCount() > 0);
        Screens.shown(R.id.tv_finish).performClick();
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Taps again each round. A tap before an earlier answer has landed may be refused with a
     * different message.
     */
    private static void refused(View button, String message) {
        Backends.waitUntil(() -> {
            button.performClick();
            return message.equals(ShadowToast.getTextOfLatestToast());
        });
    }

    /** J23: each step names its first missing item; code 7000 (status changed elsewhere) re-checks the status and leaves for the main screen. */
    @Test
    public void stepsNameWhatIsMissingAndFollowAStatusChange() {
        Backends.register("13600000024", "abc123");
        org.robolectric.android.controller.ActivityController<AuthMainActivity> controller = Robolectric.buildActivity(AuthMainActivity.class).setup();
        controller.recreate(); // a rotation: the pages the pager restored are the ones filled in
        AuthMainActivity screen = controller.get();
        View one = screen.stepOneFragment.requireView();
        // Step one names what is missing in this order: front, back, face check, zone. The test
        // fills each in turn so the next one is named.
        refused(one.findViewById(R.id.tvNext), "请上传身份证正面照");
        upload(one, R.id.frontCertIdCardView, "id_front.png");
        refused(one.findViewById(R.id.tvNext), "请上传身份证反面照");
        upload(one, R.id.backCertIdCardView, "id_back.png");
        refused(one.findViewById(R.id.tvNext), "请进行身份认证");
        one.findViewById(R.id.llFaceVerify).performClick();
        Backends.waitUntil(() -> text(one, R.id.tvVerify).equals("已认证"));
        refused(one.findViewById(R.id.tvNext), "请选择所在地区");
        // Steps two and three are refused on their own items while step one is still incomplete.
        refused(screen.stepTwoFragment.requireView().findViewById(R.id.tvNextStep), "银行卡未上传");
        refused(screen.stepThreeFragment.requireView().findViewById(R.id.tvPreview), "请上传信用卡照片");

        pickZone(one.findViewById(R.id.llZone));
        ((TextView) one.findViewById(R.id.etAddress)).setText("朝阳路1号");
        // Approved in the back office before Next, so the server answers with the status-changed
        // code.
        Backend.shared().audit("13600000024", true, "");
        one.findViewById(R.id.tvNext).performClick();
        Backends.waitUntil(() -> {
            // Get, not peek: started screens that are not the main screen are consumed while
            // waiting.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(com.galbevo.peltedor.ui.main.MainActivity.class.getName());
        });
    }

    /** J23, J26, J27, J31: a new merchant goes through the three steps, previews, commits, and is approved by the back office. */
    @Test
    public void newMerchantIsAuthenticated() {
        Backends.register("13600000023", "abc123");
        AuthMainActivity screen = Robolectric.buildActivity(AuthMainActivity.class).setup().get();
        View one = screen.stepOneFragment.requireView();
        upload(one, R.id.frontCertIdCardView, "id_front.png");
        upload(one, R.id.backCertIdCardView, "id_back.png");
        // The name comes from recognising the front photo.
        Backends.waitUntil(() -> text(one, R.id.tvName).equals("张三"));
        one.findViewById(R.id.llFaceVerify).performClick();
        Backends.waitUntil(() -> text(one, R.id.tvVerify).equals("已认证"));
        pickZone(one.findViewById(R.id.llZone));
        ((TextView) one.findViewById(R.id.etAddress)).setText("朝阳路1号");
        one.findViewById(R.id.tvNext).performClick();
                // The pager moves to page 1 only once step one is accepted.
                Backends.waitUntil(() -> ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.vp)).getCurrentItem() == 1);

        View two = screen.stepTwoFragment.requireView();
        upload(two, R.id.bankCardView, "debit_card.png");
        Backends.waitUntil(() -> !text(two, R.id.tvBankName).isEmpty());
        pickZone(two.findViewById(R.id.llZone));
        two.findViewById(R.id.llBranchBank).performClick(); // J25: the branch is searched for and picked
        // The branch screen is started for a result. The result is handed back by hand below.
        Intent search = shadowOf(screen).getNextStartedActivityForResult().intent;
        BranchBankActivity branches = Robolectric.buildActivity(BranchBankActivity.class, search).setup().get();
        ((TextView) branches.findViewById(R.id.etSearchMsg)).setText(" 海淀 ");
        ((TextView) branches.findViewById(R.id.etSearchMsg)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        androidx.recyclerview.widget.RecyclerView list = branches.findViewById(R.id.rvList);
        Backends.waitUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        shadowOf(screen).receiveResult(search, shadowOf(branches).getResultCode(), shadowOf(branches).getResultIntent());
        assertEquals("工商银行北京海淀支行", text(two, R.id.tvBranchBank));
        two.findViewById(R.id.tvNextStep).performClick();
        Backends.waitUntil(() -> ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.vp)).getCurrentItem() == 2);

        AuthMainActivity reopened = Robolectric.buildActivity(AuthMainActivity.class).setup().get(); // the server's step 4 opens page 2, earlier pages filled in
        Backends.waitUntil(() -> ((androidx.viewpager.widget.ViewPager) reopened.findViewById(R.id.vp)).getCurrentItem() == 2
                && text(reopened.stepOneFragment.requireView(), R.id.tvName).equals("张三"));
        assertEquals("工商银行北京海淀支行", text(reopened.stepTwoFragment.requireView(), R.id.tvBranchBank));

        // The rest of the flow goes on in the first screen, not the reopened one.
        View three = screen.stepThreeFragment.requireView();
        upload(three, R.id.creditCardView, "credit_card.png");
        Backends.waitUntil(() -> !text(three, R.id.etCreditCardNo).isEmpty());
        three.findViewById(R.id.tvPreview).performClick();
        Backends.waitUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent previewIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, previewIntent).setup().get();
        Backends.waitUntil(() -> ((TextView) preview.findViewById(R.id.tvName)).getText().toString().equals("张三"));
        preview.findViewById(R.id.tvAudit).performClick();
        Backends.waitUntil(preview::isFinishing);
        Intent next = shadowOf(preview).getNextStartedActivity();
        // Skips other started screens until the audit result.
        while (!next.getComponent().getClassName().equals(AuditResultActivity.class.getName())) {
            next = shadowOf(preview).getNextStartedActivity();
        }
        AuditResultActivity result = Robolectric.buildActivity(AuditResultActivity.class, next).setup().get();
        assertTrue(result.findViewById(R.id.tvBindsn).isShown());
        // Preview's result code alone makes the main auth screen finish.
        shadowOf(screen).receiveResult(previewIntent, shadowOf(preview).getResultCode(), null);
        assertTrue(screen.isFinishing());

        // Approval comes after the commit. The record is asked for again because an earlier answer
        // may show the old status.
        Backend.shared().audit("13600000023", true, "");
        Backends.refreshMerchantUntil(info -> info.getStatus().getId() == 400);
    }
}
