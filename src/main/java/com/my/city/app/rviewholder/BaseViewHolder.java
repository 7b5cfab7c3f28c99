package com.my.city.app.rviewholder;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.my.city.app.radapter.ViewAdapter;

import java.io.Serializable;

/**
 * View holder of a ViewAdapter: binds one item of type T and knows its adapter, screen and view
 * type, so a tap can be reported to the adapter's InteractionListener.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    private FragmentActivity activity;
    private Fragment fragment;
    private RecyclerView.Adapter<BaseViewHolder> viewAdapter;
    private int viewType;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void onBindViewHolder(BaseViewHolder holder, int position, T data);

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setViewAdapter(RecyclerView.Adapter<BaseViewHolder> viewAdapter) {
        this.viewAdapter = viewAdapter;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public RecyclerView.Adapter<BaseViewHolder> getViewAdapter() {
        return viewAdapter;
    }

    /** The listener of the adapter this holder belongs to, or null. */
    public ViewAdapter.InteractionListener getInteractionListener() {
        if (viewAdapter instanceof ViewAdapter) {
            return ((ViewAdapter) viewAdapter).getInteractionListener();
        }
        return null;
    }

    /**
     * Reports a tap on this row to the adapter's listener, with the row's adapter position under
     * "position" and its item under "data".
     */
    protected void notifyInteraction(Serializable data) {
        ViewAdapter.InteractionListener listener = getInteractionListener();
        if (listener != null) {
            Bundle args = new Bundle();
            args.putInt("position", getAdapterPosition());
            args.putSerializable("data", data);
            listener.onInteraction((ViewAdapter) viewAdapter, args);
        }
    }
}
