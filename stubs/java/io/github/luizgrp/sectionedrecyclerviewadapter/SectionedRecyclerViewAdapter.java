// Stand-in for SectionedRecyclerViewAdapter (sectionedrecyclerviewadapter 1.x, not served).
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the sections one after another. Each section has two view types, header and item:
 * section index * 2, plus 1 for items.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Section> sections = new ArrayList<>();

    /**
     * The library's addSection returns a generated tag for the section, which can later be used to
     * find it; this one returns nothing.
     */
    public void addSection(Section section) {
        sections.add(section);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            Section section = sections.get(i);
            if (position < start + section.getSectionItemsTotal()) {
                boolean isHeader = section.hasHeader() && position == start;
                // The library gives each section six view types (header, footer and four item
                // states) and skips sections that are not visible; this stub has two per section
                // and shows every section.
                return i * 2 + (isHeader ? 0 : 1);
            }
            start += section.getSectionItemsTotal();
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section section = sections.get(viewType / 2);
        boolean isHeader = viewType % 2 == 0;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(isHeader ? section.headerResourceId : section.itemResourceId, parent, false);
        return isHeader ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        for (Section section : sections) {
            if (position < start + section.getSectionItemsTotal()) {
                int offset = position - start;
                if (section.hasHeader() && offset == 0) {
                    section.onBindHeaderViewHolder(holder);
                } else {
                    section.onBindItemViewHolder(holder, offset - (section.hasHeader() ? 1 : 0));
                }
                return;
            }
            start += section.getSectionItemsTotal();
        }
    }
}
