// Stand-in for Account Kit's PhoneNumber (account-kit-sdk; the service has shut down).
package com.facebook.accountkit;

import java.io.Serializable;

public final class PhoneNumber implements Serializable {
    private final String countryCode;
    private final String phoneNumber;

    /**
     * countryCode is the dialling code without "+", e.g. "91"; the ISO code is not kept.
     */
    public PhoneNumber(String countryCode, String phoneNumber, String countryCodeIso) {
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
