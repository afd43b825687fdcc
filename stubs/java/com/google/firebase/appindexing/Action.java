// Stand-in for Firebase App Indexing's Action (firebase-appindexing, not served).
package com.google.firebase.appindexing;

/**
 * Something the user does with a piece of content, such as viewing it.
 */
public interface Action {

    class Builder {
        public static final String VIEW_ACTION = "ViewAction";

        private final String type;
        private String name;
        private String url;

        public Builder(String type) {
            this.type = type;
        }

        public Builder setObject(String name, String url) {
            this.name = name;
            this.url = url;
            return this;
        }

        public Action build() {
            String description = type + " " + name + " " + url;
            return new Action() {
                @Override
                public String toString() {
                    return description;
                }
            };
        }
    }
}
