// Stand-in for Fabric (io.fabric.sdk.android:fabric, not served): starting the kits needs Fabric's servers
// and an API key, so the stand-in only holds them.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric singleton;

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static synchronized Fabric with(Fabric fabric) {
        if (singleton == null) {
            singleton = fabric;
        }
        return singleton;
    }

    public static class Builder {
        private Kit[] kits = new Kit[0];

        public Builder(Context context) {
        }

        public Builder kits(Kit... kits) {
            this.kits = kits;
            return this;
        }

        public Fabric build() {
            return new Fabric(kits);
        }
    }
}
