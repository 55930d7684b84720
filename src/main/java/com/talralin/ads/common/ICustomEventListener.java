package com.talralin.ads.common;

/**
 * Events of an interstitial custom event, handed in by the caller of loadAd.
 */
public interface ICustomEventListener {

    void onAdLoaded();

    void onAdError();

    void onAdImpression();

    void onAdClicked();

    /**
     * In TapJoyAdTest this is the last event of a shown ad.
     */
    void onAdClosed();
}
