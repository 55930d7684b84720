package com.talralin.ads.common;

import android.content.Context;

import java.util.Map;

/**
 * Base of the rewarded adapters: one ad network each.
 */
public abstract class RewardedCustomEvent {

    public abstract void loadAd(Context context, Map<String, String> localExtras, RCustomEventListener customEventListener);

    /**
     * TapJoyAdTest expects a show before load, or a second show, to report nothing.
     */
    public abstract void show();

    public abstract void destroy();
}
