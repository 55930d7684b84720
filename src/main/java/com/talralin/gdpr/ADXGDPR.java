package com.talralin.gdpr;

/**
 * GDPR consent of the app's user.
 */
public class ADXGDPR {

    /**
     * Stored by ordinal, so new constants go at the end only.
     */
    public enum ADXConsentState {
        ADXConsentStateUnknown,
        ADXConsentStateDenied
    }
}
