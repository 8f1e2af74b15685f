/*
 * Drives a two-wheel picker for merchant category codes whose data comes from the getMccList
 * request. Construction builds the dialog and fetches the top level in the background. When that
 * arrives, the first wheel is filled, the second is cleared, and the children of the currently
 * selected first item are fetched into the second wheel. Each later turn of the first wheel
 * fetches the children of the chosen item the same way, while the second wheel's listener does
 * nothing. showPicker opens the dialog at once if the top level has loaded; otherwise it fetches
 * the top level again and opens the dialog when it arrives.
 */
package app.popup3;

import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.peltedor.entity.MerchantMccBean;

import app.base.BaseView;
import app.net.kss.KssNetWork;
import app.network.BaseObserver;
import app.network.RequestBodyFactory;
import app.popup.WheelPickerDialog;
import app.resource.RequestUtilsKt;
import io.reactivex.Observable;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MccPicker {
    public BaseView baseView;
    public WheelPickerDialog pickerView;
    /**
     * Set only after a successful top-level response; an unsuccessful result leaves it false, so
     * the next showPicker fetches again.
     */
    public boolean loaded;

    public MccPicker(BaseView baseView) {
        Intrinsics.checkParameterIsNotNull(baseView, "baseView");
        this.baseView = baseView;
        initPickerView();
        // An empty parent id with loadFirstLevel true fetches the top level without opening the
        // dialog.
        loadMccList("", true, false);
    }

    public final void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public final void initPickerView() {
        pickerView = new WheelPickerDialog(baseView.getContext());
        WheelPickerDialog wheelPickerDialog = pickerView;
        if (wheelPickerDialog != null) {
            wheelPickerDialog.setFirstWheelListener(
                    new WheelPickerDialog.OnFirstWheelSelectedListener() {
                        @Override
                        public final void onWheelSelected(int position, Object item) {
                            if (item instanceof MerchantMccBean) {
                                loadMccList(((MerchantMccBean) item).getMcc(), false, false);
                            }
                        }
                    });
            WheelPickerDialog wheelPickerDialog2 = pickerView;
            if (wheelPickerDialog2 != null) {
                wheelPickerDialog2.setSecondWheelListener(MccPicker.MccNoopListener.INSTANCE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("twoLinePickView");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("twoLinePickView");
            throw null;
        }
    }

    public final void showPicker() {
        // Once loaded is true, calls reopen the dialog with whatever the wheels hold, and no new
        // fetch is made.
        if (loaded) {
            WheelPickerDialog wheelPickerDialog = pickerView;
            if (wheelPickerDialog != null) {
                wheelPickerDialog.show();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("twoLinePickView");
                throw null;
            }
        } else {
            // Passing showWhenLoaded true makes the response handler open the dialog as soon as
            // the first wheel is filled.
            loadMccList("", true, true);
        }
    }

    /**
     * Accessor that throws instead of returning null; the response handler uses it to show the
     * dialog.
     */
    public final WheelPickerDialog getPickerView() {
        WheelPickerDialog wheelPickerDialog = pickerView;
        if (wheelPickerDialog != null) {
            return wheelPickerDialog;
        }
        Intrinsics.throwUninitializedPropertyAccessException("twoLinePickView");
        throw null;
    }

    /**
     * Replaces the second wheel with the children of the item picked on the first.
     */
    public final void setPickerData(List<MerchantMccBean> list) {
        Intrinsics.checkParameterIsNotNull(list, "datas");
        WheelPickerDialog wheelPickerDialog = pickerView;
        if (wheelPickerDialog != null) {
            wheelPickerDialog.setSecondWheelData(list);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("twoLinePickView");
            throw null;
        }
    }

   

    /**
     * The request map holds "parent" only for child lookups; for the top level it stays empty and
     * parentId is ignored. Example: loadMccList("5000", false, false) builds {parent=5000}, and
     * its reply goes to the second wheel. loadMccList("", true, true) builds {}, and its reply
     * fills the first wheel, sets loaded and shows the dialog.
     */
    public final void loadMccList(String parentId, boolean loadFirstLevel, boolean showWhenLoaded) {
        Intrinsics.checkParameterIsNotNull(parentId, "parentId");
        HashMap hashMap = new HashMap();
        if (!loadFirstLevel) {
            hashMap.put("parent", parentId);
        }
        Observable observable = KssNetWork.getKssApi()
                .getMccList(RequestBodyFactory.mapToRawBody(hashMap));
        Intrinsics.checkExpressionValueIsNotNull(observable, "KssNetWork.getKssApi()\n …elp.mapToRawBody(params))");
        RequestUtilsKt.request(observable, baseView, new BaseObserver<ResponseInfo<List<MerchantMccBean>>>() {
            @Override
            public void onNext(ResponseInfo<List<MerchantMccBean>> responseInfo) {
                Intrinsics.checkParameterIsNotNull(responseInfo, "t");
                // Replies that are not successful are dropped silently, leaving both wheels and
                // loaded unchanged.
                if (responseInfo.isSuccessResult()) {
                    if (loadFirstLevel) {
                        Object data = responseInfo.getData();
                        Intrinsics.checkExpressionValueIsNotNull(data, "t.data");
                        // The first wheel is filled before loaded is set, so a dialog shown here
                        // already has its top level.
                        applyPickerData((List) data);
                        MccPicker.this.setLoaded(true);
                        if (showWhenLoaded) {
                            MccPicker.this.getPickerView().show();
                            return;
                        }
                        return;
                    }
                    Object data = responseInfo.getData();
                    Intrinsics.checkExpressionValueIsNotNull(data, "t.data");
                    setPickerData((List) data);
                }
            }
        });
    }

    /**
     * Fills the first wheel, then empties the second so children of an earlier selection are not
     * shown. It then fetches the children of whatever item the first wheel reports as selected.
     */
    public final void applyPickerData(List<MerchantMccBean> list) {
        Intrinsics.checkParameterIsNotNull(list, "datas");
        WheelPickerDialog wheelPickerDialog = pickerView;
        if (wheelPickerDialog != null) {
            wheelPickerDialog.setFirstWheelData(list);
            WheelPickerDialog wheelPickerDialog2 = pickerView;
            if (wheelPickerDialog2 != null) {
                wheelPickerDialog2.setSecondWheelData(new ArrayList());
                WheelPickerDialog wheelPickerDialog3 = pickerView;
                if (wheelPickerDialog3 != null) {
                    Object selectedFirstItem = wheelPickerDialog3.getSelectedFirstItem();
                    if (selectedFirstItem != null) {
                        // A selected item that is not a MerchantMccBean fails the cast here; the
                        // exception is swallowed, leaving the second wheel empty.
                        try {
                            loadMccList(((MerchantMccBean) selectedFirstItem).getMcc(), false, false);
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("twoLinePickView");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("twoLinePickView");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("twoLinePickView");
            throw null;
        }
    }

 

    /**
     * Shared stateless listener for the second wheel; selections there trigger no request.
     */
    public static final class MccNoopListener implements WheelPickerDialog.OnSecondWheelSelectedListener {
        public static final MccNoopListener INSTANCE = new MccNoopListener();

        @Override
        public final void onWheelSelected(int position, Object item) {
        }
    }
}
