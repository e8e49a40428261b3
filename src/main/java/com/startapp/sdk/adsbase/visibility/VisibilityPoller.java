/*
 * Polls a view's visibility on the main thread every 100 ms, starting 100 ms after construction,
 * and passes each result to the callback until it returns false or stop() is called. The view is
 * held weakly, so once it is collected, ViewVisibility.isVisible receives null.
 */
package com.startapp.sdk.adsbase.visibility;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.ref.WeakReference;

public final class VisibilityPoller {

    public interface Callback {
        /**
         * Return true to trigger another callback in a while, or false to stop the poller
         */
        boolean onUpdate(boolean visible);
    }

    private final WeakReference<View> viewRef;
    private final int minVisiblePercent;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public VisibilityPoller(View view , int minVisiblePercent, Callback callback) {
        viewRef = new WeakReference<>(view);
        this.minVisiblePercent = minVisiblePercent;
        handler.postDelayed(new Runnable() { // start first poll after a delay
            @Override
            public void run() {
                VisibilityPoller poller = VisibilityPoller.this;
                // Reposting this same runnable only when the callback returns true is what keeps
                // the polling loop going.
                if (callback.onUpdate(ViewVisibility.isVisible(poller.viewRef.get(), poller.minVisiblePercent))) {
                    handler.postDelayed(this, 100);
                }
            }
        }, 100);
    }

    public final void stop() {
        // A null token removes every pending post on this poller's own handler, which ends the
        // loop.
        handler.removeCallbacksAndMessages(null);
    }
}
