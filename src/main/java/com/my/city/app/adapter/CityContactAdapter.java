package com.my.city.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.my.city.app.R;
import com.my.city.app.beans.CityPhoneDetails;
import com.my.city.app.radapter.ViewAdapter;
import com.my.city.app.rviewholder.BaseViewHolder;
import com.my.city.app.utils.CustomTextView;

/** The city contacts list under the contacts map: one row with each contact's name. */
public class CityContactAdapter extends ViewAdapter<CityPhoneDetails> {

    public CityContactAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public String getTag() {
        return "CityContactAdapter";
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row, parent, false);
        itemView.findViewById(R.id.row_icon).setVisibility(View.GONE);
        ContactViewHolder holder = new ContactViewHolder(itemView);
        holder.setFragment(getFragment());
        holder.setViewAdapter(this);
        holder.setViewType(viewType);
        return holder;
    }

    static class ContactViewHolder extends BaseViewHolder<CityPhoneDetails> {
        private final CustomTextView name;

        ContactViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.row_title);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position, CityPhoneDetails data) {
            name.setText(data.getName());
        }
    }
}
