/*
 * RecyclerView adapter for RPHistory entries that leaves each row to RPHistoryViewHolder. The
 * constructors pass the hosting activity and/or fragment up to ViewAdapter. onCreateViewHolder
 * hands those, the view type and the adapter itself to the holder factory.
 */
package com.my.city.app.requestpatrol.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.my.city.app.radapter.ViewAdapter;
import com.my.city.app.requestpatrol.model.RPHistory;
import com.my.city.app.rviewholder.BaseViewHolder;

public class RPNoteAdapter extends ViewAdapter<RPHistory> {

    public RPNoteAdapter(FragmentActivity activity) {
        super(activity);
    }

    public RPNoteAdapter(Fragment fragment) {
        super(fragment);
    }

    public RPNoteAdapter(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return RPHistoryViewHolder.getInstance(parent, viewType, getActivity(), getFragment(), this);
    }

    @Override
    public String getTag() {
        // Fixed tag string naming this adapter.
        return "RPNoteAdapter";
    }


}
