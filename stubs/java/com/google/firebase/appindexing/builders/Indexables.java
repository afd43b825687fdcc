// Stand-in for Firebase App Indexing's builders.Indexables (firebase-appindexing, not served).
package com.google.firebase.appindexing.builders;

public final class Indexables {

    private Indexables() {
    }

    public static NoteDigitalDocumentBuilder noteDigitalDocumentBuilder() {
        return new NoteDigitalDocumentBuilder();
    }
}
