// Stand-in for StartApp's SDK class com.startapp.sdk.adsbase.StartAppSDK: there is no ad service, so it does nothing.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }

    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
    }
}
