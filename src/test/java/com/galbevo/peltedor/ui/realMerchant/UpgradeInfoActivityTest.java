package com.galbevo.peltedor.ui.realMerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.merchant.MerchantManager;
import app.testing.Backends;
import app.testing.Screens;
import backend.Backend;
import com.contrarywind.view.WheelView;
import com.galbevo.commonbusiness.widget.uploadPhotoView.UploadPhotoView;
import com.galbevo.peltedor.R;
import com.galbevo.peltedor.ui.my.MerchantInfoActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import java.io.File;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpgradeInfoActivityTest {

    /**
     * Absolute, so picker items and uploads find the same file wherever they resolve paths. The
     * same picture serves every upload.
     */
    private static final String LICENCE = new File("stubs/backend/data/ocr/licence.png").getAbsolutePath();

    private static void type(UpgradeInfoActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * The wheel fills asynchronously. Confirming before it has items would pick nothing.
     */
    private static void pick(UpgradeInfoActivity screen, int field) {
        screen.findViewById(field).performClick();
        Backends.waitUntil(() -> Screens.shown(R.id.wheelview2) != null && ((WheelView) Screens.shown(R.id.wheelview2)).getAdapter().getItemsCount() > 0);
        Screens.shown(R.id.tv_finish).performClick();
    }

    private static void upload(UpgradeInfoActivity screen, int id) {
        UploadPhotoView view = screen.findViewById(id);
        // Uploads go through the view's controller, skipping the picker.
        view.controller.uploadImage(LICENCE);
        Backends.waitUntil(() -> view.getMStatus() == UploadPhotoView.Status.SUCCESS);
    }

    /**
     * J20, J22, J21, J18: the licence photo is recognised, the form is completed and submitted, the
     * app's merchant is under review at once and the status screen shows it; a rejection reopens the
     * form with its business category, and once opened the shop shows in the merchant's info.
     */
    @Test
    public void recognisedLicenceLeadsToASubmittedUpgrade() {
        Backends.approvedMerchant("13500000022", "00000302A1000018");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MerchantManager.getInstance().requestMerchantInfo();
        // Clearing the cache makes the tips arrive after the screen opens, so the wait below
        // checks they are applied late.
        app.resource.StaticResourceCache.holderCompanion.reset(); // the tips arrive after the screen opens
        BusinessCertificationActivity certification = Robolectric.buildActivity(BusinessCertificationActivity.class).setup().get();
        Backends.waitUntil(() -> ((TextView) certification.findViewById(R.id.tvRealTips)).getText().toString().equals("升级店铺收银，享受更多收款方式"));
        certification.findViewById(R.id.upRealPhoto).performClick();
        Backends.waitUntil(() -> Screens.shown(R.id.rl_album) != null);
        Screens.shown(R.id.rl_album).performClick();
        Backends.waitUntil(() -> shadowOf(certification).peekNextStartedActivityForResult() != null);
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(new ImageItem(LICENCE));
        shadowOf(certification).receiveResult(shadowOf(certification).getNextStartedActivityForResult().intent,
                ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
        // Recognition finishes this screen and starts the form.
        Backends.waitUntil(certification::isFinishing);
        Intent form = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Other activities may have been started first, so they are skipped until the form's
        // intent is found.
        while (!form.getComponent().getClassName().equals(UpgradeInfoActivity.class.getName())) {
            form = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }

        UpgradeInfoActivity screen = Robolectric.buildActivity(UpgradeInfoActivity.class, form).setup().get();
        // Filled in from the recognised licence.
        assertEquals("张三便利店", ((TextView) screen.findViewById(R.id.etLicenseName)).getText().toString());
        type(screen, R.id.etPersonName, "张三");
        type(screen, R.id.etPersonAcctNo, "11010519491231002X");
        type(screen, R.id.etSpeAddr, "朝阳路1号");
        pick(screen, R.id.tvMcc);
        pick(screen, R.id.tvZone);
        for (int id : new int[] {R.id.upLicense, R.id.upIdFront, R.id.upIdBack, R.id.upShopDoor, R.id.upInside, R.id.upCounter}) {
            upload(screen, id);
        }
        // Null means no required field is left.
        assertNull(screen.missingField());
        screen.findViewById(R.id.tvSubmit).performClick();
        Backends.waitUntil(screen::isFinishing);

        // 100 is the under-review status. The cached merchant must reach it without a manual
        // refresh.
        Backends.waitUntil(() -> Integer.valueOf(100).equals(MerchantManager.getInstance().merchantInfoLiveData.getValue().getTripartiteStatus()));
        VerifyResultActivity result = Robolectric.buildActivity(VerifyResultActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        Backends.waitUntil(() -> ((TextView) result.findViewById(R.id.tvResultInfo)).getText().toString().startsWith("资料提交成功"));
        assertFalse(result.findViewById(R.id.edtInfoView).isShown());

        // Kept so the reopened form can be checked for the same category.
        String mcc = ((TextView) screen.findViewById(R.id.tvMcc)).getText().toString();
        // 500 with a reason is a rejection.
        Backend.shared().reviewStoreCashier("13500000022", 500, "门头照片不清晰");
        VerifyResultActivity rejected = Robolectric.buildActivity(VerifyResultActivity.class).setup().get();
        Backends.waitUntil(() -> rejected.findViewById(R.id.edtInfoView).isShown());
        rejected.findViewById(R.id.edtInfoView).performClick();
        UpgradeInfoActivity again = Robolectric.buildActivity(UpgradeInfoActivity.class, shadowOf(rejected).getNextStartedActivity()).setup().get();
        // The emptiness check stops two blank labels from matching.
        Backends.waitUntil(() -> !mcc.isEmpty() && mcc.equals(((TextView) again.findViewById(R.id.tvMcc)).getText().toString()));

        // 300 is the opened shop.
        Backend.shared().reviewStoreCashier("13500000022", 300, "");
        // The info screen reads the cached merchant, so the cache must hold status 300 before it
        // opens.
        Backends.refreshMerchantUntil(info -> info.getTripartiteStatus() == 300);
        MerchantInfoActivity info = Robolectric.buildActivity(MerchantInfoActivity.class).setup().get();
        assertTrue(info.findViewById(R.id.llShopInfo).isShown());
        assertEquals("张三便利店", ((TextView) info.findViewById(R.id.tvShopName)).getText().toString());
    }

    /** J22: a required field left empty is named, in the form's order, and nothing is sent. */
    @Test
    public void submitNamesTheFirstMissingField() {
        Backends.approvedMerchant("13500000023", "00000302A1000019");
        // An empty registration number makes the first check fail on it.
        UpgradeInfoActivity screen = Robolectric.buildActivity(UpgradeInfoActivity.class,
                new Intent().putExtra("licenseName", "张三便利店").putExtra("licenseRegNo", "")).setup().get();
        screen.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请输入营业执照注册号", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.etLicenseRegNo, "91110105MA01ABCD2X");
        type(screen, R.id.etPersonName, "张三");
        type(screen, R.id.etPersonAcctNo, "11010519491231002X");
        screen.findViewById(R.id.tvSubmit).performClick();
        // With the earlier fields filled, the business category is the first one still missing.
        assertEquals("请选择经营类目", ShadowToast.getTextOfLatestToast());
        pick(screen, R.id.tvMcc);
        pick(screen, R.id.tvZone);
        type(screen, R.id.etSpeAddr, "朝阳路1号");
        upload(screen, R.id.upLicense);
        screen.findViewById(R.id.tvSubmit).performClick();
        // Only the licence is uploaded, so the next missing item is the front of the ID.
        assertEquals("请上传法人身份证正面照", ShadowToast.getTextOfLatestToast());
    }
}
