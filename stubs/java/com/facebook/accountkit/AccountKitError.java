// Stand-in for Account Kit's AccountKitError (account-kit-sdk; the service has shut down).
package com.facebook.accountkit;

public final class AccountKitError {
    private final Type errorType;

    public AccountKitError(Type errorType) {
        this.errorType = errorType;
    }

    public Type getErrorType() {
        return errorType;
    }

    @Override
    public String toString() {
        return errorType + ": " + errorType.getMessage();
    }

    public enum Type {
        /**
         * This is the only type here, while Account Kit's Type enum has many more error types.
         */
        LOGIN_INVALIDATED("No account is logged in");

        private final String message;

        Type(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
