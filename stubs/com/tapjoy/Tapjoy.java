// Stand-in of the Tapjoy SDK: the ad network's service is not rebuilt. It connects, requests and
// shows placements in process, and a test's own calls below play the network's side.
package com.tapjoy;

import android.content.Context;

import java.util.Map;

public class Tapjoy {

    private static final TJPrivacyPolicy privacyPolicy = new TJPrivacyPolicy();
    private static boolean connected;
    private static boolean debugEnabled;

    static boolean failNextConnect;
    static boolean failNextRequest;
    static boolean noContentOnNextRequest;
    static boolean clickOnShow;

    public static TJPrivacyPolicy getPrivacyPolicy() {
        return privacyPolicy;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isConnected() {
        return connected;
    }

    /**
     * Answers at once, ignoring context, key and flags, unlike the Tapjoy SDK, which connects over
     * the network.
     */
    public static void connect(Context context, String sdkKey, Map<String, ?> flags, TJConnectListener listener) {
        connected = !failNextConnect;
        failNextConnect = false;
        if (connected) {
            listener.onConnectSuccess();
        } else {
            listener.onConnectFailure();
        }
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }

    // The network's side, for tests only.

    public static void reset() {
        connected = false;
        failNextConnect = false;
        failNextRequest = false;
        noContentOnNextRequest = false;
        clickOnShow = false;
    }

    public static void failNextConnect() {
        failNextConnect = true;
    }

    public static void failNextRequest() {
        failNextRequest = true;
    }

    public static void noContentOnNextRequest() {
        noContentOnNextRequest = true;
    }

    public static void setClickOnShow(boolean click) {
        clickOnShow = click;
    }
}
