package com.talralin.ads.common;

import android.content.Context;

import com.talralin.gdpr.ADXGDPR;

/**
 * Reads the stored GDPR result of the app's user.
 */
public class ADXGdprManager {

    public static final String PREFS_NAME = "adx_gdpr";
    public static final String KEY_RESULT = "gdpr_result";

    /**
     * @return the stored ADXConsentState ordinal, or ADXConsentStateUnknown's when none is stored.
     */
    public static int getResultGDPR(Context context) {
        // Stores an ordinal, so reordering ADXConsentState changes what stored results mean; with
        // nothing stored, Unknown's 0.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(KEY_RESULT, ADXGDPR.ADXConsentState.ADXConsentStateUnknown.ordinal());
    }
}
