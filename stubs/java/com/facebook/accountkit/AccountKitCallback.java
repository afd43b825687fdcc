// Stand-in for Account Kit's AccountKitCallback (account-kit-sdk; the service has shut down).
package com.facebook.accountkit;

public interface AccountKitCallback<RESULT> {

    void onSuccess(RESULT result);

    void onError(AccountKitError error);
}
