package com.valmerel.android.fitbit_lib.fitbit_api.fitbitmodel;

/**
 * A scope as granted to the signed-in account, as one element of a list of granted scopes.
 */
public class FitbitScopeData {
}
