// Stand-in for Firebase App Indexing's Indexable (firebase-appindexing, not served).
package com.google.firebase.appindexing;

import com.google.firebase.appindexing.builders.IndexableBuilder;

/**
 * A piece of the app's content for the on-device index.
 */
public interface Indexable {

    class Builder extends IndexableBuilder<Builder> {

        public Builder() {
            super("Thing");
        }
    }

    interface Metadata {

        class Builder {
            private boolean worksOffline;

            public Builder setWorksOffline(boolean worksOffline) {
                this.worksOffline = worksOffline;
                return this;
            }

            public boolean worksOffline() {
                return worksOffline;
            }
        }
    }
}
