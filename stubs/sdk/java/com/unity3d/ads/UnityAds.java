// Stand-in for the Unity Ads 3.x class com.unity3d.ads.UnityAds: no ad is ever ready, and no listener
// is ever called (an error callback would start the fragments' AppLovin, StartApp, Unity fall-back again).
package com.unity3d.ads;

import android.app.Activity;

/**
 * isReady is always false here; in Unity Ads it turns true once a placement has loaded.
 */
public class UnityAds {

    public enum FinishState {
    }

    public enum UnityAdsError {
    }

    private static boolean initialized;

    public static void addListener(IUnityAdsListener listener) {
    }

    public static void initialize(Activity activity, String gameId) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void load(String placementId) {
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId) {
    }
}
