/*
 * The adapter creates each history row from view_holder_item_history_issue. Before the row is
 * bound, it gives the holder the owning fragment, the adapter itself and the view type.
 * HistoryViewHolder then fills the row's title, update date and plain-text details from one
 * HistoryObject.
 */
package com.my.city.app.RAI.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.my.city.app.R;
import com.my.city.app.beans.HistoryObject;
import com.my.city.app.radapter.ViewAdapter;
import com.my.city.app.rviewholder.BaseViewHolder;
import com.my.city.app.utils.CustomTextView;

/** History of a reported issue: one row per update, with its title, date and details. */
public class IssueHistoryAdapter extends ViewAdapter<HistoryObject> {

    public IssueHistoryAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public String getTag() {
        // Name the base adapter gets from this subclass.
        return "IssueHistoryAdapter";
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_holder_item_history_issue, parent, false);
        // The holder is given its fragment, adapter and view type here, before any binding.
        HistoryViewHolder holder = new HistoryViewHolder(itemView);
        holder.setFragment(getFragment());
        holder.setViewAdapter(this);
        holder.setViewType(viewType);
        return holder;
    }

    /**
     * Caches the three text views of a row, so binding does no view lookups.
     */
    static class HistoryViewHolder extends BaseViewHolder<HistoryObject> {
        private final CustomTextView title;
        private final CustomTextView date;
        private final CustomTextView details;

        HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txt_title);
            date = itemView.findViewById(R.id.tv_date);
            details = itemView.findViewById(R.id.txt_comment);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position, HistoryObject data) {
            title.setText(data.getHistoryTitle());
            date.setText(data.getDateOfUpdate());
            // The details come as HTML; an update without details shows no details line.
            details.setText(Html.fromHtml(data.getHistoryDetails()).toString().trim());
            // Visibility is set both ways because holders are reused. A row that was hidden for an
            // empty update must show again for one with details.
            details.setVisibility(details.getText().length() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
