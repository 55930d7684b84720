/*
 * Adapts the Tapjoy SDK to the host's rewarded-ad custom-event contract. loadAd validates the
 * context and the "sdk_key" and "placement_name" extras, then writes consent into Tapjoy's privacy
 * policy from the stored GDPR result. It connects the SDK if it is not yet connected, and
 * requestAd then builds a placement. The placement listener maps request, show, dismiss and click
 * events onto the RCustomEventListener, and a video listener turns a completed video into
 * onAdRewarded. show only displays content that is available, and destroy clears the listener so
 * later events are dropped by the null checks.
 */
package com.talralin.ads.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.talralin.ads.common.ADXGdprManager;
import com.talralin.ads.common.RCustomEventListener;
import com.talralin.ads.common.RewardedCustomEvent;
import com.talralin.gdpr.ADXGDPR;
import com.talralin.util.ADXLogUtil;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.TJPrivacyPolicy;
import com.tapjoy.Tapjoy;

import java.util.Map;

public class TapJoyRewardedAd extends RewardedCustomEvent {

    private static final String TAG = TapJoyRewardedAd.class.getSimpleName();

    /**
     * Shared across all instances of this class and overwritten with Tapjoy's current policy on
     * each load that passes validation.
     */
    private static TJPrivacyPolicy tjPrivacyPolicy;

    private Activity mActivity;
    private String mSdkKey;
    private String mAdUnitId;
    /**
     * Set on each loadAd and cleared by destroy; every call into it is null-checked because SDK
     * callbacks can arrive after destroy.
     */
    private RCustomEventListener mCustomEventListener;
    private String adMarkup;

    private Handler mHandler;
    /**
     * Replaced by each requestAd; show reads it, and the video listener attached to it is the
     * source of the reward event.
     */
    private TJPlacement tjPlacement;

    @Override
    public void loadAd(Context context, Map<String, String> localExtras, RCustomEventListener customEventListener) {
        ADXLogUtil.d(TAG, ":::loadAd:::" + localExtras);

        // Assigned first so that every validation failure below can still report onAdError.
        mCustomEventListener = customEventListener;

        if (context == null) {
            Log.d(TAG, "Activity cannot be null.");
            if (mCustomEventListener != null) {
                mCustomEventListener.onAdError();
            }
            return;
        }

        // The cast below requires an Activity, and mActivity is later passed to Tapjoy.connect.
        if (!(context instanceof Activity)) {
            Log.d(TAG, "An Activity Context is required.");
            if (mCustomEventListener != null) {
                mCustomEventListener.onAdError();
            }
            return;
        }

        mActivity = (Activity) context;
        // A missing key gives null, and TextUtils.isEmpty rejects both null and "", so neither
        // value can reach Tapjoy empty.
        mSdkKey = localExtras.get("sdk_key");
        mAdUnitId = localExtras.get("placement_name");

        if (TextUtils.isEmpty(mSdkKey)) {
            Log.d(TAG, "The SdkKey cannot be null.");
            if (mCustomEventListener != null) {
                mCustomEventListener.onAdError();
            }
            return;
        }

        if (TextUtils.isEmpty(mAdUnitId)) {
            Log.d(TAG, "The AdUnitId cannot be null.");
            if (mCustomEventListener != null) {
                mCustomEventListener.onAdError();
            }
            return;
        }

        // Placement callbacks post through this handler so the listener sees load, error,
        // impression and close on the main thread.
        mHandler = new Handler(Looper.getMainLooper());

        tjPrivacyPolicy = Tapjoy.getPrivacyPolicy();
        int gdprResult = ADXGdprManager.getResultGDPR(mActivity.getApplicationContext());
        // Only a result equal to the Denied ordinal maps to consent "0"; for example any granted
        // or unknown state maps to "1".
        if (gdprResult == ADXGDPR.ADXConsentState.ADXConsentStateDenied.ordinal()) {
            tjPrivacyPolicy.setUserConsent("0");
        } else {
            tjPrivacyPolicy.setUserConsent("1");
        }

        ADXLogUtil.d(TAG, "Tapjoy.isConnected() : " + Tapjoy.isConnected());

        // Connection is process-wide in the SDK, so a second load skips straight to requestAd and
        // ignores a new debug_mode value.
        if (!Tapjoy.isConnected()) {
            boolean isDebug = false;
            if (localExtras.containsKey("debug_mode")) {
                // Boolean.parseBoolean gives true only for a case-insensitive "true"; any other
                // text, or null, gives false.
                isDebug = Boolean.parseBoolean(localExtras.get("debug_mode"));
            }

            Tapjoy.setDebugEnabled(isDebug);
            // Both connect outcomes end the flow: success continues to requestAd, failure reports
            // onAdError and no placement is made.
            Tapjoy.connect(mActivity, mSdkKey, null, new TJConnectListener() {
                @Override
                public void onConnectSuccess() {
                    ADXLogUtil.d(TAG, "Tapjoy connected successfully");
                    requestAd();
                }

                @Override
                public void onConnectFailure() {
                    ADXLogUtil.d(TAG, "Tapjoy connect failed");
                    if (mCustomEventListener != null) {
                        mCustomEventListener.onAdError();
                    }
                }
            });

        } else {
            requestAd();
        }
    }

    /**
     * Depends on mAdUnitId and mHandler from loadAd, which is why it is only reached after
     * validation and connection.
     */
    private void requestAd() {
        ADXLogUtil.logAdapterEvent("Tapjoy", "RewardedAd", "Load");
        TJPlacementListener placementListener = new TJPlacementListener() {
            @Override
            public void onRequestSuccess(TJPlacement tjPlacement) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The request can succeed with no fill, so availability is checked on the
                        // main thread before choosing onAdLoaded or onAdError.
                        if (tjPlacement.isContentAvailable()) {
                            ADXLogUtil.logAdapterEvent("Tapjoy", "RewardedAd", "Success");
                            if (mCustomEventListener != null) {
                                mCustomEventListener.onAdLoaded();
                            }
                        } else {
                            ADXLogUtil.logAdapterEvent("Tapjoy", "RewardedAd", "Failure");
                            if (mCustomEventListener != null) {
                                mCustomEventListener.onAdError();
                            }
                        }
                    }
                });
            }

            @Override
            public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
                ADXLogUtil.logAdapterEvent("Tapjoy", "RewardedAd", "Failure");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCustomEventListener != null) {
                            mCustomEventListener.onAdError();
                        }
                    }
                });
            }

            @Override
            public void onContentReady(TJPlacement tjPlacement) { }

            @Override
            public void onContentShow(TJPlacement tjPlacement) {
                ADXLogUtil.logAdapterEvent("Tapjoy", "RewardedAd", "Impression");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCustomEventListener != null) {
                            mCustomEventListener.onAdImpression();
                        }
                    }
                });
            }

            @Override
            public void onContentDismiss(TJPlacement tjPlacement) {
                ADXLogUtil.logAdapterEvent("Tapjoy", "RewardedAd", "Closed");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCustomEventListener != null) {
                            mCustomEventListener.onAdClosed();
                        }
                    }
                });
            }

            @Override
            public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String productId) { }

            @Override
            public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String itemId, int quantity) { }

            @Override
            public void onClick(TJPlacement tjPlacement) {
                ADXLogUtil.logAdapterEvent("Tapjoy", "RewardedAd", "Click");
                // Forwarded directly on the SDK's calling thread rather than through mHandler.
                if (mCustomEventListener != null) {
                    mCustomEventListener.onAdClicked();
                }
            }
        };

        tjPlacement = Tapjoy.getPlacement(mAdUnitId, placementListener);
        // Attached before requestContent so video events of this placement reach the adapter; only
        // completion is acted on.
        tjPlacement.setVideoListener(new TJPlacementVideoListener() {
            @Override
            public void onVideoStart(TJPlacement tjPlacement) { }

            @Override
            public void onVideoError(TJPlacement tjPlacement, String message) { }

            @Override
            public void onVideoComplete(TJPlacement tjPlacement) {
                // Reward is tied to the video finishing, so a video that errors or is dismissed
                // early produces no onAdRewarded; the call is made on the SDK's thread.
                ADXLogUtil.logAdapterEvent("Tapjoy", "RewardedAd", "Reward");
                if (mCustomEventListener != null) {
                    mCustomEventListener.onAdRewarded();
                }
            }
        });

        tjPlacement.requestContent();
    }

    @Override
    public void show() {
        ADXLogUtil.d(TAG, ":::show:::");
        // Requires both a placement and available content, so a show call while the request is
        // still pending or after no fill only logs.
        if (tjPlacement != null && tjPlacement.isContentAvailable()) {

            tjPlacement.showContent();
        } else {
            ADXLogUtil.d(TAG, "The rewarded ad wasn't loaded yet.");
        }
    }

    @Override
    public void destroy() {
        ADXLogUtil.d(TAG, ":::destroy:::");
        // Releases just the listener; the placement and its listeners remain, and their later
        // callbacks stop at the null checks.
        mCustomEventListener = null;
    }
}
