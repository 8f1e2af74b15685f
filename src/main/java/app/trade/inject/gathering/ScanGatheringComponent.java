/*
 * Interface the generated component is cast to so that the activity named here can receive its
 * injected fields.
 */
package app.trade.inject.gathering;

import com.galbevo.trade.ui.gathering.ScanGatheringActivity;

public interface ScanGatheringComponent {
    void inject(ScanGatheringActivity activity);
}
