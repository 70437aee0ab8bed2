/*
 * Stand-in for the private com.blissapplications.android library (its "util" package):
 * dp to px conversion from the display metrics (only the member the app calls).
 */
package com.blissapplications.android.util;

import android.content.Context;
import android.util.TypedValue;

public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
        return Math.round(px);
    }
}
