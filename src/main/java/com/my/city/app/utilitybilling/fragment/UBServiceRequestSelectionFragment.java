package com.my.city.app.utilitybilling.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.my.city.app.BaseFragment;
import com.my.city.app.R;
import com.my.city.app.beans.Account;

/**
 * The service requests a user can make for one account (argument "account"): connect, disconnect
 * or a service-level change. Plain: it lists them.
 */
public class UBServiceRequestSelectionFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ub_service_request_selection, container, false);
        Account account = (Account) requireArguments().getSerializable("account");
        ((TextView) view.findViewById(R.id.txt_title))
                .setText(getString(R.string.ub_service_requests) + ": " + account.getAccountNumber());
        String[] requests = {getString(R.string.ub_connect_request), getString(R.string.ub_disconnect_request),
                getString(R.string.ub_service_request)};
        ((ListView) view.findViewById(R.id.listView))
                .setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, requests));
        return view;
    }
}
