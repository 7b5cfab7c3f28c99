/*
 * Flattens sections into the single run of positions a ListView asks for. A subclass supplies the
 * section counts, row counts and views. Each BaseAdapter method maps a position to a section and
 * row through locate, then sends it to the row hooks or the header hooks. Headers are optional for
 * each section and cannot be tapped. They take view types from 1 upward, while every row uses type
 * 0.
 */
package com.my.city.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * ListView adapter over sections: each section is an optional header followed by its rows,
 * flattened into list positions. Header view types come after the one row view type.
 */
public abstract class SectionAdapter extends BaseAdapter {

    public abstract int numberOfSections();

    public abstract int numberOfRows(int section);

    public abstract Object getRowItem(int section, int row);

    public abstract View getRowView(int section, int row, View convertView, ViewGroup parent);

    /**
     * Headers are off by default, so a subclass that overrides nothing gets plain rows only.
     */
    public boolean hasSectionHeaderView(int section) {
        return false;
    }

    public Object getSectionHeaderItem(int section) {
        return null;
    }

    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        return null;
    }

    /** The header's type among getSectionHeaderViewTypeCount() types, from 0. */
    public int getSectionHeaderItemViewType(int section) {
        // The value must stay below getSectionHeaderViewTypeCount(). getItemViewType adds 1 to it,
        // and ListView needs every type to be below getViewTypeCount().
        return 0;
    }

    public int getSectionHeaderViewTypeCount() {
        return 1;
    }

    @Override
    public int getCount() {
        // Example: a first section with a header and 3 rows, and a second with no header and 2
        // rows, count 1+3 + 0+2 = 6.
        int count = 0;
        for (int s = 0; s < numberOfSections(); s++) {
            count += (hasSectionHeaderView(s) ? 1 : 0) + numberOfRows(s);
        }
        return count;
    }

    /** {section, row} of a list position; row is -1 for a section header. */
    private int[] locate(int position) {
        // Walks the sections, taking off the header slot and the rows of each section passed. With
        // the sections above, position 4 passes the header (4 to 3), is not below 3 rows (3 to 0),
        // then lands in section 1 as row 0, giving {1, 0}.
        for (int s = 0; s < numberOfSections(); s++) {
            if (hasSectionHeaderView(s)) {
                if (position == 0) {
                    return new int[]{s, -1};
                }
                position--;
            }
            int rows = numberOfRows(s);
            if (position < rows) {
                return new int[]{s, position};
            }
            position -= rows;
        }
        // Positions at or past getCount() end here. The message shows what is left after all
        // sections are taken off, not the position that was asked for.
        throw new IndexOutOfBoundsException("position " + position + " past the last section");
    }

    @Override
    public Object getItem(int position) {
        int[] at = locate(position);
        return at[1] < 0 ? getSectionHeaderItem(at[0]) : getRowItem(at[0], at[1]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One type is shared by all rows, and the header types are added to it.
        return 1 + getSectionHeaderViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        // Rows are type 0, and header types are shifted up by one so they never clash with it.
        return at[1] < 0 ? 1 + getSectionHeaderItemViewType(at[0]) : 0;
    }

    /** Headers are titles, not choices. */
    @Override
    public boolean isEnabled(int position) {
        return locate(position)[1] >= 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView offers a convertView of the same view type, so header views and row views are
        // each recycled only among their own kind.
        int[] at = locate(position);
        return at[1] < 0 ? getSectionHeaderView(at[0], convertView, parent)
                : getRowView(at[0], at[1], convertView, parent);
    }
}
