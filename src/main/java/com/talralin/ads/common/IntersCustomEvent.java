package com.talralin.ads.common;

import android.content.Context;

import java.util.Map;

/**
 * Base of the interstitial adapters: one ad network each.
 */
public abstract class IntersCustomEvent {

    public abstract void loadAd(Context context, Map<String, String> localExtras, ICustomEventListener customEventListener);

    public abstract void show();

    /**
     * TapJoyAdTest expects no listener event after destroy, even for a load already started.
     */
    public abstract void destroy();
}
