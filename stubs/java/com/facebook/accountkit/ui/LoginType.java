// Stand-in for Account Kit's LoginType (account-kit-sdk; the service has shut down).
package com.facebook.accountkit.ui;

public enum LoginType {
    EMAIL,
    PHONE
}
