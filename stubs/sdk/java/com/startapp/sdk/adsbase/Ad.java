// Stand-in for StartApp's SDK class com.startapp.sdk.adsbase.Ad (the SDK is not served here).
package com.startapp.sdk.adsbase;

public class Ad {
}
