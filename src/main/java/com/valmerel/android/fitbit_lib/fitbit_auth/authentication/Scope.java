package com.valmerel.android.fitbit_lib.fitbit_auth.authentication;

/**
 * The kinds of Fitbit data a token may give access to, named as the Web API names them.
 */
public enum Scope {
    activity, heartrate, location, nutrition, profile, settings, sleep, social, weight
}
