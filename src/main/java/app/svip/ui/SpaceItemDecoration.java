/*
 * Adds a fixed gap between RecyclerView items along one axis, leaving the first item flush with
 * the start of the list.
 */
package app.svip.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public int orientation;
    public int spacing;

    public SpaceItemDecoration(int spacing, int orientation) {
        this.spacing = spacing;
        this.orientation = orientation;
    }

    // Orientation 0 puts the spacing above each item, 1 to its left; the first item gets none
    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        Intrinsics.checkParameterIsNotNull(rect, "outRect");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(recyclerView, "parent");
        Intrinsics.checkParameterIsNotNull(state, "state");
        // Right and bottom are always zero, so the gap sits only before an item, never after the
        // last one.
        rect.right = 0;
        rect.bottom = 0;
        int currentOrientation = this.orientation;
        if (currentOrientation == 0) {
            rect.left = 0;
            // RecyclerView passes an outRect already set to zero, so position 0 gets no gap.
            // Example: spacing 16 with orientation 0 gives tops of 0, 16, 16 for positions 0, 1,
            // 2.
            if (recyclerView.getChildAdapterPosition(view) != 0) {
                rect.top = this.spacing;
            }
        } else if (currentOrientation == 1) {
            rect.top = 0;
            if (recyclerView.getChildAdapterPosition(view) != 0) {
                rect.left = this.spacing;
            }
        }
    }
}
