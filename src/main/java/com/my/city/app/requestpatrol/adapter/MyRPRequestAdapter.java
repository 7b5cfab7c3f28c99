/*
 * RecyclerView adapter for RequestPatrol items that leaves each row to MyRPViewHolder. The
 * constructors pass the hosting activity and/or fragment up to ViewAdapter. onCreateViewHolder
 * hands those, the view type and the adapter itself to the holder factory.
 */
package com.my.city.app.requestpatrol.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.my.city.app.radapter.ViewAdapter;
import com.my.city.app.requestpatrol.model.RequestPatrol;
import com.my.city.app.rviewholder.BaseViewHolder;

public class MyRPRequestAdapter extends ViewAdapter<RequestPatrol> {

    public MyRPRequestAdapter(FragmentActivity activity) {
        super(activity);
    }

    public MyRPRequestAdapter(Fragment fragment) {
        super(fragment);
    }

    public MyRPRequestAdapter(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return MyRPViewHolder.getInstance(parent, viewType, getActivity(), getFragment(), this);
    }

    @Override
    public String getTag() {
        // Fixed tag string naming this adapter.
        return "MyRPRequestAdapter";
    }


}
