// Stand-in for SectionedRecyclerViewAdapter's StatelessSection (sectionedrecyclerviewadapter 1.x, not served).
package io.github.luizgrp.sectionedrecyclerviewadapter;

/**
 * A section that always shows its items (no loading, failed or empty state).
 */
public abstract class StatelessSection extends Section {

    public StatelessSection(int itemResourceId) {
        super(null, itemResourceId);
    }

    public StatelessSection(int headerResourceId, int itemResourceId) {
        super(headerResourceId, itemResourceId);
    }
}
