/*
 * getView shows a row's letter header only when its initial differs from the previous row's. Each
 * letter therefore gets one header only if the list is already sorted by initial. getSections
 * rebuilds the sections and sectionPositions caches in one pass over the items.
 * getPositionForSection and getSectionForPosition read those caches and build them only while they
 * are empty, so after the data changes getSections must be called again to refresh them.
 */
package com.solriza.sdey.hyphenate.easeui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solriza.sdey.R;
import com.solriza.sdey.hyphenate.easeui.domain.EaseUser;
import com.solriza.sdey.hyphenate.easeui.utils.EaseUserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact rows in initial-letter order: avatar, nickname, and the letter header over the first
 * contact of each letter. As a SectionIndexer it lets a sidebar jump to a letter.
 */
public class EaseContactAdapter extends ArrayAdapter<EaseUser> implements SectionIndexer {
    private final LayoutInflater layoutInflater;
    /**
     * Row layout id, also passed to super, inflated for each new row.
     */
    private final int res;
    /**
     * Parallel to sectionPositions: entry i is a letter, and sectionPositions entry i is the first
     * row that has it.
     */
    private final List<String> sections = new ArrayList<>();
    private final List<Integer> sectionPositions = new ArrayList<>();

    public EaseContactAdapter(Context context, int resource, List<EaseUser> objects) {
        super(context, resource, objects);
        this.res = resource;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(res, parent, false);
        }
        EaseUser user = getItem(position);
        TextView nameView = convertView.findViewById(R.id.name);
        ImageView avatar = convertView.findViewById(R.id.avatar);
        TextView headerView = convertView.findViewById(R.id.header);

        String letter = initialOf(user);
        // The header, name and avatar views are each null-checked, so a row layout may leave any
        // of those ids out.
        if (headerView != null) {
            // For initials A, A, B, headers show on rows 0 and 2 and are hidden on row 1.
            if (position == 0 || !letter.equals(initialOf(getItem(position - 1)))) {
                headerView.setVisibility(View.VISIBLE);
                headerView.setText(letter);
            } else {
                headerView.setVisibility(View.GONE);
            }
        }
        if (nameView != null) {
            nameView.setText(TextUtils.isEmpty(user.getNickname()) ? user.getUsername() : user.getNickname());
        }
        if (avatar != null) {
            EaseUserUtils.setUserAvatar(getContext(), user.getUsername(), avatar, "");
        }
        return convertView;
    }

    /**
     * A null user or an empty initial falls into the "#" section.
     */
    private static String initialOf(EaseUser user) {
        String letter = user == null ? null : user.getInitialLetter();
        return TextUtils.isEmpty(letter) ? "#" : letter;
    }

    @Override
    public Object[] getSections() {
        sections.clear();
        sectionPositions.clear();
        for (int i = 0; i < getCount(); i++) {
            String letter = initialOf(getItem(i));
            // Only the last section is compared, so an unsorted list A, B, A yields three sections
            // A, B, A.
            if (sections.isEmpty() || !sections.get(sections.size() - 1).equals(letter)) {
                sections.add(letter);
                sectionPositions.add(i);
            }
        }
        return sections.toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int section) {
        if (sectionPositions.isEmpty()) {
            getSections();
        }
        // An out-of-range section index maps to the first row instead of throwing.
        if (section < 0 || section >= sectionPositions.size()) {
            return 0;
        }
        return sectionPositions.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        if (sectionPositions.isEmpty()) {
            getSections();
        }
        // Keeps the last section whose start is at or before position. For starts 0, 2, 5 and
        // position 3, the result is section 1. With no items it stays 0.
        int section = 0;
        for (int i = 0; i < sectionPositions.size(); i++) {
            if (sectionPositions.get(i) <= position) {
                section = i;
            }
        }
        return section;
    }
}
