// Stand-in for Account Kit (account-kit-sdk; the service has shut down): the login screen takes the phone
// number or email the user enters, verifies nothing, and that becomes the current account.
package com.facebook.accountkit;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.accountkit.ui.AccountKitActivity;

import java.util.UUID;

public final class AccountKit {
    private static Account currentAccount;

    private AccountKit() {
    }

    /**
     * Reads the result of AccountKitActivity; no data means the user backed out.
     */
    public static synchronized AccountKitLoginResult loginResultWithIntent(Intent data) {
        if (data == null) {
            return new AccountKitLoginResult(null);
        }
        String email = data.getStringExtra(AccountKitActivity.EXTRA_EMAIL);
        String countryCode = data.getStringExtra(AccountKitActivity.EXTRA_COUNTRY_CODE);
        PhoneNumber phoneNumber = countryCode == null ? null
                : new PhoneNumber(countryCode, data.getStringExtra(AccountKitActivity.EXTRA_PHONE_NUMBER), null);
        currentAccount = new Account(phoneNumber, email);
        return new AccountKitLoginResult(new AccessToken(UUID.randomUUID().toString()));
    }

    /**
     * Answers on the main thread with the account of the last login.
     */
    public static synchronized void getCurrentAccount(AccountKitCallback<Account> callback) {
        Account account = currentAccount;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (account != null) {
                callback.onSuccess(account);
            } else {
                callback.onError(new AccountKitError(AccountKitError.Type.LOGIN_INVALIDATED));
            }
        });
    }
}
