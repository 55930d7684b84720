/*
 * Adapts the Tapjoy SDK to the host's interstitial custom-event contract. loadAd checks the
 * context and extras, then sets Tapjoy consent from the stored GDPR result. It connects the SDK if
 * needed and then calls requestAd. requestAd creates a placement whose listener forwards load
 * outcome, impression, dismissal and click to the ICustomEventListener. Most of these are posted
 * through the main-thread handler created in loadAd, so loadAd must succeed before any placement
 * exists. show displays that placement, and destroy drops the listener so callbacks arriving later
 * find null and do nothing.
 */
package com.talralin.ads.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.talralin.ads.common.ADXGdprManager;
import com.talralin.ads.common.ICustomEventListener;
import com.talralin.ads.common.IntersCustomEvent;
import com.talralin.gdpr.ADXGDPR;
import com.talralin.util.ADXLogUtil;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPrivacyPolicy;
import com.tapjoy.Tapjoy;

import java.util.Map;

public class TapJoyInterstitialAd extends IntersCustomEvent {

    private static final String TAG = TapJoyInterstitialAd.class.getSimpleName();

    /**
     * Static, so it is shared by every instance of this class; each loadAd that passes validation
     * reassigns it to Tapjoy's current policy before setting consent.
     */
    private static TJPrivacyPolicy tjPrivacyPolicy;

    private Activity mActivity;
    private String mSdkKey;
    private String mAdUnitId;
    /**
     * Receives every outcome of this adapter; it becomes null after destroy, which is why each use
     * is guarded by a null check.
     */
    private ICustomEventListener mCustomEventListener;
    private String adMarkup;

    private Handler mHandler;
    /**
     * Holds the placement from the latest requestAd; each request replaces it, and show acts on
     * whichever one is current.
     */
    private TJPlacement tjPlacement;

    @Override
    public void loadAd(Context context, Map<String, String> localExtras, ICustomEventListener customEventListener) {
        ADXLogUtil.d(TAG, ":::loadAd:::" + localExtras);

        // Stored before any validation so that each early exit below can report onAdError to the
        // same listener.
        mCustomEventListener = customEventListener;

        if (context == null) {
            Log.d(TAG, "Activity cannot be null.");
            if (mCustomEventListener != null) {
                mCustomEventListener.onAdError();
            }
            return;
        }

        // The Activity is kept because Tapjoy.connect is given it and its application context is
        // used for the GDPR lookup.
        if (!(context instanceof Activity)) {
            Log.d(TAG, "An Activity Context is required.");
            if (mCustomEventListener != null) {
                mCustomEventListener.onAdError();
            }
            return;
        }

        mActivity = (Activity) context;
        // localExtras must not be null here; an absent key yields null, which TextUtils.isEmpty
        // treats like "" so the checks below reject it.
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

        // Bound to the main looper so that the placement callbacks below can hand listener calls
        // to the main thread.
        mHandler = new Handler(Looper.getMainLooper());

        tjPrivacyPolicy = Tapjoy.getPrivacyPolicy();
        // The stored result is compared with the ordinal of the Denied state; only that exact
        // value sends "0", and every other value, including an unset or unknown state, sends "1".
        int gdprResult = ADXGdprManager.getResultGDPR(mActivity.getApplicationContext());
        if (gdprResult == ADXGDPR.ADXConsentState.ADXConsentStateDenied.ordinal()) {
            tjPrivacyPolicy.setUserConsent("0");
        } else {
            tjPrivacyPolicy.setUserConsent("1");
        }

        // An already connected SDK is reused, so debug_mode and the connect call are only applied
        // on the first load in a process that reaches this point.
        if (!Tapjoy.isConnected()) {
            boolean isDebug = false;

            if (localExtras.containsKey("debug_mode")) {
                // Boolean.parseBoolean returns true only for "true" in any letter case; "1" or
                // "yes" leave debug off.
                isDebug = Boolean.parseBoolean(localExtras.get("debug_mode"));
            }

            Tapjoy.setDebugEnabled(isDebug);
            // The placement request waits for the connect callback; on failure no placement is
            // created and the listener gets onAdError.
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
     * Uses mAdUnitId and mHandler set in loadAd, so it must only run after loadAd has passed its
     * checks.
     */
    private void requestAd() {
        ADXLogUtil.logAdapterEvent("Tapjoy", "InterstitialAd", "Load");
        TJPlacementListener listener = new TJPlacementListener() {
            @Override
            public void onRequestSuccess(TJPlacement tjPlacement) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A successful request does not guarantee an ad; content availability
                        // decides between onAdLoaded and onAdError, for example a filled request
                        // with no content still reports an error.
                        if (tjPlacement.isContentAvailable()) {
                            ADXLogUtil.logAdapterEvent("Tapjoy", "InterstitialAd", "Success");
                            if (mCustomEventListener != null) {
                                mCustomEventListener.onAdLoaded();
                            }
                        } else {
                            ADXLogUtil.logAdapterEvent("Tapjoy", "InterstitialAd", "Failure");
                            if (mCustomEventListener != null) {
                                mCustomEventListener.onAdError();
                            }
                        }
                    }
                });
            }

            @Override
            public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
                ADXLogUtil.logAdapterEvent("Tapjoy", "InterstitialAd", "Failure");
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
                ADXLogUtil.logAdapterEvent("Tapjoy", "InterstitialAd", "Impression");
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
                ADXLogUtil.logAdapterEvent("Tapjoy", "InterstitialAd", "Closed");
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
            public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String productId) {}

            @Override
            public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String itemId, int quantity) {}

            @Override
            public void onClick(TJPlacement tjPlacement) {
                // The click is forwarded on the thread Tapjoy calls back on, without posting to
                // mHandler.
                ADXLogUtil.logAdapterEvent("Tapjoy", "InterstitialAd", "Click");
                if (mCustomEventListener != null) {
                    mCustomEventListener.onAdClicked();
                }
            }
        };

        // The listener is bound when the placement is created, before requestContent starts the
        // network request.
        tjPlacement = Tapjoy.getPlacement(mAdUnitId, listener);
        tjPlacement.requestContent();
    }

    @Override
    public void show() {
        ADXLogUtil.d(TAG, ":::show:::");

        // Only the existence of a placement is checked here; whether its content has arrived is
        // left to the SDK.
        if (tjPlacement != null) {
            tjPlacement.showContent();
        } else {
            ADXLogUtil.d(TAG, "Interstitial ad wasn't loaded yet.");
        }
    }

    @Override
    public void destroy() {
        ADXLogUtil.d(TAG, ":::destroy:::");
        // Only the listener is released; the placement and handler stay, and any callback posted
        // afterwards reaches the null check and stops there.
        mCustomEventListener = null;
    }
}
