// Stand-in for the io.github.luizgrp.sectionedrecyclerviewadapter library, which no registry here
// serves: a RecyclerView adapter listing its sections in order, each as a header and then its items.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    private final List<Section> sections = new ArrayList<>();

    public void addSection(Section section) {
        sections.add(section);
    }

    public int getSectionItemViewType(int position) {
        return getItemViewType(position) % 2;
    }

    private int start(int sectionIndex) {
        int position = 0;
        for (int i = 0; i < sectionIndex; i++) {
            // Every section here takes a header row, even when no header layout was given, unlike
            // the library, where a section built without a header resource has no header row.
            position += 1 + sections.get(i).getContentItemsTotal();
        }
        return position;
    }

    @Override
    public int getItemCount() {
        return start(sections.size());
    }

    /** Twice the section's index, plus one for an item row. */
    @Override
    public int getItemViewType(int position) {
        int i = 0;
        while (start(i + 1) <= position) {
            i++;
        }
        return 2 * i + (position == start(i) ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section section = sections.get(viewType / 2);
        boolean header = viewType % 2 == VIEW_TYPE_HEADER;
        View view = LayoutInflater.from(parent.getContext()).inflate(
                header ? section.parameters.headerResourceId : section.parameters.itemResourceId, parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        Section section = sections.get(viewType / 2);
        if (viewType % 2 == VIEW_TYPE_HEADER) {
            section.onBindHeaderViewHolder(holder);
        } else {
            section.onBindItemViewHolder(holder, position - start(viewType / 2) - 1);
        }
    }
}
