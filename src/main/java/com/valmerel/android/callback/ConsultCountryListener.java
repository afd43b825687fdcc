/*
 * Callback interface that hands one ConsultCountryObject to its implementer through
 * onConsultCountry.
 */
package com.valmerel.android.callback;

import com.valmerel.android.models.response.ConsultCountryObject;

public interface ConsultCountryListener {
    void onConsultCountry(ConsultCountryObject country);
}
