/*
 * Row holder for one patrol request. getInstance builds it and sets its links, and the adapter's
 * bind call fills its views and keeps the item. onClick hands that item to notifyInteraction,
 * which adds the adapter position and calls the listener, here
 * MyRequestPatrolRequestFragment.onInteraction.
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
import com.my.city.app.requestpatrol.model.RequestPatrol;
import com.my.city.app.rviewholder.BaseViewHolder;

/**
 * Row of one of the user's patrol requests: address, day and status.
 * A tap reports the row's position and item to the adapter's InteractionListener.
 */
public class MyRPViewHolder extends BaseViewHolder<RequestPatrol> implements View.OnClickListener {

    /**
     * The last bound item. Each rebind replaces it, so a recycled row reports its current request.
     */
    private RequestPatrol data;

    public MyRPViewHolder(@NonNull View itemView) {
        super(itemView);
        // The click listener is set once per holder, not on each bind.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, RequestPatrol data) {
        // Stored first so that a later tap reports the request now shown in this row.
        this.data = data;
        ((TextView) itemView.findViewById(R.id.tv_address)).setText(data.getAddress());
        ((TextView) itemView.findViewById(R.id.tv_date)).setText(data.getPatrol_date());
        ((TextView) itemView.findViewById(R.id.tv_status)).setText(data.getStatus());
    }

    public static MyRPViewHolder getInstance(ViewGroup parent, int viewType, FragmentActivity activity,
                                 Fragment fragment, RecyclerView.Adapter<BaseViewHolder> viewAdapter) {
        // The parent gives the layout params; false leaves attaching the view to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_myreqpatrol, parent, false);
        MyRPViewHolder viewHolder = new MyRPViewHolder(itemView);
        viewHolder.setActivity(activity);
        viewHolder.setFragment(fragment);
        // Without the adapter link, getInteractionListener returns null and taps are dropped.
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
