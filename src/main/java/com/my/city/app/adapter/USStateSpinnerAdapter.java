/*
 * Lists US states by their long names in a spinner and narrows the list as the user types.
 * arrUSState keeps the full source list, and mObjects holds the entries currently displayed;
 * getCount, getItem and getView all read mObjects. The filter builds a new list from arrUSState on
 * a filtering pass, and publishResults swaps it into mObjects before notifying observers.
 */
package com.my.city.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;

import com.my.city.app.R;
import com.my.city.app.beans.US_State;
import com.my.city.app.utils.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class USStateSpinnerAdapter extends BaseAdapter {

    private Context  mContext;
    private LayoutInflater inflater;
    /**
     * Full, unfiltered state list that every filtering pass starts from.
     */
    private ArrayList<US_State> arrUSState;
    /**
     * Displayed subset; it starts as a copy of all states and is replaced wholesale by each filter
     * result.
     */
    private List<US_State> mObjects = new ArrayList<>();
    private CustomFilter mFilter;

    public USStateSpinnerAdapter(Context context, ArrayList<US_State> arrUSState) {
        this.mContext = context;
        this.arrUSState = arrUSState;
        this.mObjects.addAll(arrUSState);
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public US_State getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder mHolder;
        // The holder is stored as the view tag only on inflation and read back on reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row, null);
            mHolder = new Holder();
            convertView.setTag(mHolder);
        }else {
            mHolder = (Holder) convertView.getTag();
        }
        mHolder.imageView = (ImageView) convertView.findViewById(R.id.row_icon);
        // Rows here show text only, so the shared row layout's icon is hidden on every bind.
        mHolder.imageView.setVisibility(View.GONE);
        mHolder.textView = (CustomTextView) convertView.findViewById(R.id.row_title);
        US_State data = mObjects.get(position);
        mHolder.textView.setText(data.getState_long());
        mHolder.textView.setTextColor(mContext.getResources().getColor(R.color.black));
        return convertView;
    }

    /**
     * Creates the filter on first use and returns the same instance afterwards.
     */
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new CustomFilter();
        }
        return mFilter;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    private class Holder {
        ImageView imageView;
        CustomTextView textView;
    }


    /**
     * Filters the state list by the search text, matching the long state name.
     */
    private class CustomFilter extends Filter {
        /**
         * Matching is a case-insensitive substring test on the long name; "new" keeps New York,
         * New Jersey, New Mexico and New Hampshire.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() != 0) {
                ArrayList<US_State> mFilteredList = new ArrayList<>();
                for (int i = 0; i < arrUSState.size(); i++) {
                    US_State listItem = arrUSState.get(i);
                    if (listItem.getState_long().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        mFilteredList.add(listItem);
                    }
                }
                results.values = mFilteredList;
                results.count = mFilteredList.size();
            } else {
                // A null or empty constraint yields a fresh copy of every state, restoring the
                // full list.
                ArrayList<US_State> list = new ArrayList<>(
                        arrUSState);
                results.values = list;
                results.count = list.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Replaces the displayed list with the filter result before the views are refreshed.
            mObjects = (List<US_State>) results.values;
            notifyDataSetChanged();
        }
    }
}
