// Stand-in for Google Play services' Api (play-services-base; the real one talks to the Play services app).
package com.google.android.gms.common.api;

/**
 * Names a Play services API that a GoogleApiClient uses.
 */
public final class Api<O extends Api.ApiOptions> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public interface ApiOptions {
    }
}
