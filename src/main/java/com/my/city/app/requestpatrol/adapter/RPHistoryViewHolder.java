/*
 * Row holder for one note of a patrol request, built and linked by getInstance and filled on bind.
 * A tap passes the bound note to notifyInteraction. In MyRequestPatrolRequestFragment the notes
 * adapter gets no listener, so taps there report nothing.
 */
package com.my.city.app.requestpatrol.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.my.city.app.R;
import com.my.city.app.requestpatrol.model.RPHistory;
import com.my.city.app.rviewholder.BaseViewHolder;

/**
 * Row of one note in a patrol request's history: its text and day.
 * A tap reports the row's position and item to the adapter's InteractionListener.
 */
public class RPHistoryViewHolder extends BaseViewHolder<RPHistory> implements View.OnClickListener {

    /**
     * The last bound note; each rebind replaces it.
     */
    private RPHistory data;

    public RPHistoryViewHolder(@NonNull View itemView) {
        super(itemView);
        // The click listener is set once per holder, not on each bind.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, RPHistory data) {
        // Stored first so a later tap reports the note now shown in this row.
        this.data = data;
        ((TextView) itemView.findViewById(R.id.txt_comment)).setText(data.getNote());
        ((TextView) itemView.findViewById(R.id.tv_date)).setText(data.getAdded_on());
    }

    public static RPHistoryViewHolder getInstance(ViewGroup parent, int viewType, FragmentActivity activity,
                                 Fragment fragment, RecyclerView.Adapter<BaseViewHolder> viewAdapter) {
        // The parent gives the layout params; false leaves attaching the view to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_rp_history, parent, false);
        RPHistoryViewHolder viewHolder = new RPHistoryViewHolder(itemView);
        viewHolder.setActivity(activity);
        viewHolder.setFragment(fragment);
        // Without the adapter link, no listener is found and the tap is dropped.
        viewHolder.setViewAdapter(viewAdapter);
        viewHolder.setViewType(viewType);
        return viewHolder;
    }

    @Override
    public void onClick(View v) {
        // Before the first bind, data is null and null is reported.
        notifyInteraction(data);
    }
}
