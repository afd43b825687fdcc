// Stand-in for Account Kit's Account (account-kit-sdk; the service has shut down).
package com.facebook.accountkit;

/**
 * The identity the user logged in with: a phone number or an email.
 */
public final class Account {
    private final PhoneNumber phoneNumber;
    private final String email;

    Account(PhoneNumber phoneNumber, String email) {
        this.phoneNumber = phoneNumber;
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }
}
