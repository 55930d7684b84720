// Stand-in of the Tapjoy SDK: keeps the user's consent last set.
package com.tapjoy;

public class TJPrivacyPolicy {

    private String userConsent;

    public void setUserConsent(String userConsent) {
        this.userConsent = userConsent;
    }

    public String getUserConsent() {
        return userConsent;
    }
}
