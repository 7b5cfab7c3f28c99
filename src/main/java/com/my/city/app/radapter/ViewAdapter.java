package com.my.city.app.radapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.my.city.app.rviewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T whose view holders bind one item each and report taps to
 * the adapter's InteractionListener.
 */
public abstract class ViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /** Receives a holder's action on its item; the Bundle says which item and what happened. */
    public interface InteractionListener {
        void onInteraction(ViewAdapter adapter, Bundle data);
    }

    private FragmentActivity activity;
    private Fragment fragment;
    private InteractionListener interactionListener;
    protected List<T> data = new ArrayList<>();

    public ViewAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    public ViewAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    public ViewAdapter(FragmentActivity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public abstract String getTag();

    /** The given activity, else the fragment's. */
    public FragmentActivity getActivity() {
        if (activity == null && fragment != null) {
            return fragment.getActivity();
        }
        return activity;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public InteractionListener getInteractionListener() {
        return interactionListener;
    }

    public void setInteractionListener(InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.onBindViewHolder(holder, position, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
