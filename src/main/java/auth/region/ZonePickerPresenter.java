/*
 * Drives a two-wheel region picker filled from the zone query API. The first wheel holds top-level
 * zones, and the second holds the children of whichever first-wheel item is selected. The
 * constructor builds the dialog and starts a root load. A successful root response fills the first
 * wheel, clears the second, requests the children of the selected item and marks the picker ready.
 * Each first-wheel selection requests that zone's children. showPicker either shows the dialog or,
 * when it is not ready yet, reloads the root and shows the dialog on success.
 */
package auth.region;

import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.commonbusiness.entity.ZoneInfo;

import app.base.BaseView;
import app.network.BaseObserver;
import app.network.RequestBodyFactory;
import app.popup.WheelPickerDialog;
import app.net.ApiClient;
import app.resource.RequestUtilsKt;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * 地区的二级选择器
 */
public final class ZonePickerPresenter {
    public BaseView view;
    public WheelPickerDialog zonePickView;
    /**
     * Set only after a successful root load. While it is false, showPicker reloads instead of
     * showing, so a failed or unfinished first load is retried on the next request.
     */
    public boolean pickerReady;

    public ZonePickerPresenter(BaseView baseView) {
        Intrinsics.checkParameterIsNotNull(baseView, "baseView");
        this.view = baseView;
        initPickView();
        // Root load with showAfterLoad false fetches the data up front without opening the dialog.
        loadZones(0L, true, false);
    }

    public final void setPickerReady(boolean ready) {
        this.pickerReady = ready;
    }

    public final void initPickView() {
        zonePickView = new WheelPickerDialog(this.view.getContext());
        if (zonePickView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("twoLinePickView");
            throw null;
        }
        zonePickView.setFirstWheelListener(new WheelPickerDialog.OnFirstWheelSelectedListener() {
            @Override
            public final void onWheelSelected(int index, Object selectedValue) {
                // Only ZoneInfo values trigger a child load; any other value leaves the second
                // wheel as it was.
                if (selectedValue instanceof ZoneInfo) {
                    loadZones(((ZoneInfo) selectedValue).getCode(), false, false);
                }
            }
        });

        if (zonePickView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("twoLinePickView");
            throw null;
        }
        zonePickView.setSecondWheelListener(NoOpPickListener.INSTANCE);
    }

    public final void showPicker() {
        if (pickerReady) {
            if (zonePickView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("twoLinePickView");
                throw null;
            }
            zonePickView.show();
        } else {
            // showAfterLoad true makes the root response open the dialog once the first wheel is
            // filled.
            loadZones(0L, true, true);
        }
    }

    public final WheelPickerDialog getZonePickView() {
        WheelPickerDialog wheelPickerDialog = zonePickView;
        if (wheelPickerDialog != null) {
            return wheelPickerDialog;
        }
        Intrinsics.throwUninitializedPropertyAccessException("twoLinePickView");
        throw null;
    }

    public final void setZones(List<ZoneInfo> list) {
        Intrinsics.checkParameterIsNotNull(list, "datas");
        if (zonePickView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("twoLinePickView");
            throw null;
        }
        zonePickView.setSecondWheelData(list);
    }

    /**
     * With loadRoot true the body is an empty map and parentCode is ignored, so the 0L that
     * callers pass is never sent. With loadRoot false, a call such as loadZones(12, false, false)
     * posts parent 12 and, on success, replaces only the second wheel.
     */
    public final void loadZones(long parentCode, final boolean loadRoot, final boolean showAfterLoad) {
        HashMap hashMap = new HashMap();
        if (!loadRoot) {
            hashMap.put("parent", Long.valueOf(parentCode));
        }
        BaseView baseView = this.view;
        Observable observable = ApiClient.getApiService().queryZones(RequestBodyFactory.createRequestBody(hashMap));
        Intrinsics.checkExpressionValueIsNotNull(observable, "CommonNetWork.getCommonA\u2026elp.mapToRawBody(params))");
        RequestUtilsKt.request(observable, baseView, new BaseObserver<ResponseInfo<List<ZoneInfo>>>() {

            public void onNext(ResponseInfo<List<ZoneInfo>> responseInfo) {
                Intrinsics.checkParameterIsNotNull(responseInfo, "t");
                // Responses that are not a success result are dropped here, leaving the wheels and
                // pickerReady unchanged.
                if (responseInfo.isSuccessResult()) {
                    if (loadRoot) {
                        List<ZoneInfo> list = (List) responseInfo.getData();
                        Intrinsics.checkExpressionValueIsNotNull(list, "t.data");
                        // applyZones runs before pickerReady is set. By the time the dialog can
                        // show, the first wheel is filled and the child request for its selection
                        // has already been sent.
                        applyZones(list);
                        setPickerReady(true);
                        if (showAfterLoad) {
                            getZonePickView().show();
                            return;
                        }
                        return;
                    }
                    List<ZoneInfo> list = (List) responseInfo.getData();
                    Intrinsics.checkExpressionValueIsNotNull(list, "t.data");
                    setZones(list);
                }
            }
        });
    }

    /**
     * Fills the first wheel and empties the second, so children of a previous parent are not left
     * showing. It then loads the children of the first wheel's current selection.
     */
    public final void applyZones(List<ZoneInfo> list) {
        Intrinsics.checkParameterIsNotNull(list, "datas");
        if (zonePickView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("twoLinePickView");
            throw null;
        }
        zonePickView.setFirstWheelData(list);
        ArrayList arrayList = new ArrayList();
        if (zonePickView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("twoLinePickView");
            throw null;
        }
        zonePickView.setSecondWheelData(arrayList);
        if (zonePickView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("twoLinePickView");
            throw null;
        }
        Object selectedFirstItem = zonePickView.getSelectedFirstItem();
        // A null selection skips the child load and leaves the second wheel empty; a non-null item
        // must be a ZoneInfo or the cast throws.
        if (selectedFirstItem != null) {
            loadZones(((ZoneInfo) selectedFirstItem).getCode(), false, false);
        }
    }
}
