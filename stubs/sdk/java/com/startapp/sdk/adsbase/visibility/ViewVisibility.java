// Stand-in for an internal class of StartApp's SDK (com.startapp.sdk.adsbase.visibility.ViewVisibility), with what VisibilityPoller calls.
package com.startapp.sdk.adsbase.visibility;

import android.view.View;

public class ViewVisibility {

    public static boolean isVisible(View view, int minVisiblePercent) {
        return view != null && view.isShown();
    }
}
