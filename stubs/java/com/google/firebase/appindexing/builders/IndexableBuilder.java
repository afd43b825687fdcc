// Stand-in for Firebase App Indexing's builders.IndexableBuilder (firebase-appindexing, not served).
package com.google.firebase.appindexing.builders;

import com.google.firebase.appindexing.Indexable;

import java.util.Map;
import java.util.TreeMap;

/**
 * Collects the properties of one index entry; entries with the same type and properties are equal.
 */
public abstract class IndexableBuilder<T extends IndexableBuilder<?>> {
    private final String type;
    private final Map<String, Object> properties = new TreeMap<>();

    protected IndexableBuilder(String type) {
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    protected T put(String key, Object value) {
        properties.put(key, value);
        return (T) this;
    }

    public T setName(String name) {
        return put("name", name);
    }

    public T setUrl(String url) {
        return put("url", url);
    }

    public T setDescription(String description) {
        return put("description", description);
    }

    public T setMetadata(Indexable.Metadata.Builder metadataBuilder) {
        return put("worksOffline", metadataBuilder.worksOffline());
    }

    public Indexable build() {
        String entry = type + properties;
        return new Indexable() {
            @Override
            public boolean equals(Object other) {
                return other instanceof Indexable && other.toString().equals(entry);
            }

            @Override
            public int hashCode() {
                return entry.hashCode();
            }

            @Override
            public String toString() {
                return entry;
            }
        };
    }
}
