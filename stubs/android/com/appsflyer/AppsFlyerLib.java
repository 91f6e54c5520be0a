// Stand-in for the AppsFlyer SDK's old static AppsFlyerLib: launches are logged, not sent.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {

    private static String appsFlyerKey;

    public static void setAppsFlyerKey(String key) {
        appsFlyerKey = key;
    }

    public static void sendTracking(Context context) {
        Log.i("AppsFlyer", "launch of " + context.getPackageName() + " tracked with key " + appsFlyerKey);
    }
}
