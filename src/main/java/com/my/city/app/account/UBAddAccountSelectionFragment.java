package com.my.city.app.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.my.city.app.R;

/**
 * Choice of how to add a utility billing account: the one way there is, linking an account the
 * user already has by its number.
 */
public class UBAddAccountSelectionFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ub_add_account_selection, container, false);
        view.findViewById(R.id.addAccountBtn).setOnClickListener(v -> getParentFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new LinkAccountFragment()).addToBackStack(null).commit());
        return view;
    }
}
