// Stand-in for the Truecaller SDK's TrueProfile (truesdk 0.7, not served).
package com.truecaller.android.sdk;

public class TrueProfile {
    public String firstName;
    public String lastName;
    public String phoneNumber;
    /** ISO country code of the number, e.g. "in". */
    public String countryCode;
    public String email;
    public String gender;
}
