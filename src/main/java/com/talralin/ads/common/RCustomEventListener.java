package com.talralin.ads.common;

/**
 * Events of a rewarded custom event: those of an interstitial plus the reward.
 */
public interface RCustomEventListener extends ICustomEventListener {

    /**
     * In TapJoyAdTest's rewarded show this comes before onAdImpression.
     */
    void onAdRewarded();
}
