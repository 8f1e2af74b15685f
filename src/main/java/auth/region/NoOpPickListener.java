/*
 * Second-wheel listener that ignores every selection; ZonePickerPresenter registers its single
 * shared INSTANCE.
 */
package auth.region;

import app.popup.WheelPickerDialog;

public final class NoOpPickListener implements WheelPickerDialog.OnSecondWheelSelectedListener {
    public static final NoOpPickListener INSTANCE = new NoOpPickListener();

    public NoOpPickListener() {
    }

    @Override
    public final void onWheelSelected(int index, Object value) {

    }
}
