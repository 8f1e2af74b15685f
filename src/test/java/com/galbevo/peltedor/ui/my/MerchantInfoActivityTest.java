package com.galbevo.peltedor.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import app.merchant.MerchantManager;
import app.testing.Backends;
import app.testing.Screens;
import com.galbevo.commonbusiness.entity.LoginResult;
import com.galbevo.peltedor.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import java.io.File;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MerchantInfoActivityTest {

    /** J18: the merchant's details show, and a picture picked from the album becomes the avatar. */
    @Test
    public void showsTheDetailsAndChangesTheAvatar() {
        LoginResult merchant = Backends.approvedMerchant("13500000018", "00000302A1000003");
        // Granting these up front lets the album choice go straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The info screen reads the merchant cached by this fetch.
        MerchantManager.getInstance().requestMerchantInfo(); // as the main screen does before Home or My leads here
        MerchantInfoActivity screen = Robolectric.buildActivity(MerchantInfoActivity.class).setup().get();
        // Details arrive asynchronously. The merchant code is the last sign they have been shown.
        Backends.waitUntil(() -> merchant.getCode().equals(((TextView) screen.findViewById(R.id.tvMerchantId)).getText().toString()));
        assertEquals("13500000018", ((TextView) screen.findViewById(R.id.tvPhone)).getText().toString());
        assertFalse(screen.findViewById(R.id.llShopInfo).isShown()); // no shop yet

        screen.findViewById(R.id.ivModify).performClick();
        Backends.waitUntil(() -> Screens.shown(R.id.rl_album) != null);
        Screens.shown(R.id.rl_album).performClick();
        Backends.waitUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<ImageItem> picked = new ArrayList<>();
        // Relative to the working directory the tests run from.
        picked.add(new ImageItem(new File("stubs/backend/data/ocr/licence.png").getAbsolutePath()));
        // Hands the picture back as if the picker had returned it.
        shadowOf(screen).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));

        // The cached merchant can be null before the fetch answers. An http URL marks the upload
        // as done.
        Backends.waitUntil(() -> MerchantManager.getInstance().merchantInfoLiveData.getValue() != null
                && MerchantManager.getInstance().merchantInfoLiveData.getValue().getAvatarImgUrl().startsWith("http"));
        assertTrue(MerchantManager.getInstance().merchantInfoLiveData.getValue().getAvatarImgUrl().endsWith(".jpg"));
    }
}
