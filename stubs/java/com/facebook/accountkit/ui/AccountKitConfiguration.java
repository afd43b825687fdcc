// Stand-in for Account Kit's AccountKitConfiguration (account-kit-sdk; the service has shut down).
package com.facebook.accountkit.ui;

import com.facebook.accountkit.PhoneNumber;

import java.io.Serializable;

/**
 * What the login screen asks for, and the values it starts with.
 */
public final class AccountKitConfiguration implements Serializable {
    final LoginType loginType;
    final PhoneNumber initialPhoneNumber;
    final String initialEmail;

    private AccountKitConfiguration(AccountKitConfigurationBuilder builder) {
        this.loginType = builder.loginType;
        this.initialPhoneNumber = builder.initialPhoneNumber;
        this.initialEmail = builder.initialEmail;
    }

    public static class AccountKitConfigurationBuilder {
        private final LoginType loginType;
        private PhoneNumber initialPhoneNumber;
        private String initialEmail;

        /**
         * responseType is ignored here. Account Kit's builder keeps it to choose between returning
         * a token and returning an authorization code.
         */
        public AccountKitConfigurationBuilder(LoginType loginType, AccountKitActivity.ResponseType responseType) {
            this.loginType = loginType;
        }

        public AccountKitConfigurationBuilder setInitialPhoneNumber(PhoneNumber initialPhoneNumber) {
            this.initialPhoneNumber = initialPhoneNumber;
            return this;
        }

        public AccountKitConfigurationBuilder setInitialEmail(String initialEmail) {
            this.initialEmail = initialEmail;
            return this;
        }

        public AccountKitConfiguration build() {
            return new AccountKitConfiguration(this);
        }
    }
}
