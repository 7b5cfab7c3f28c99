/*
 * Supplies the account rows of the utility-billing list. The constructor hands the activity and
 * fragment to ViewAdapter, and each new row is built by UBAccountViewHolder.getInstance with those
 * and this adapter, so every row can report its clicks through this adapter.
 */
package com.my.city.app.utilitybilling.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.my.city.app.beans.Account;
import com.my.city.app.radapter.ViewAdapter;
import com.my.city.app.rviewholder.BaseViewHolder;

/** The user's utility-billing accounts, one UBAccountViewHolder row each. */
public class UBAccountAdapter extends ViewAdapter<Account> {

    public UBAccountAdapter(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public String getTag() {
        return "UBAccountAdapter";
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passes this adapter along, so that onClick in the row can hand it to the listener as the
        // source of each interaction.
        return UBAccountViewHolder.getInstance(parent, viewType, getActivity(), getFragment(), this);
    }
}
