/*
 * Lists three request labels in the same order as REQUEST_TYPES, so the position of a tapped row
 * selects the type that is sent. onCreateView reads the account from the arguments and fills the
 * list. onItemClick builds the request from the session, the account number and the type. Its
 * success callback only shows a toast, so the user stays on the list.
 */
package com.my.city.app.utilitybilling.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.my.city.app.BaseFragment;
import com.my.city.app.R;
import com.my.city.app.apicontroller.Connection;
import com.my.city.app.apicontroller.apicaller.APIConstant;
import com.my.city.app.beans.Account;

/**
 * The service requests a user can make for one account (argument "account"): connect, disconnect
 * or a service-level change. A tapped request is sent to the city server for the account and the
 * user is told it was received.
 */
public class UBServiceRequestSelectionFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /** The server's request type of each row. */
    private static final String[] REQUEST_TYPES = {"connect", "disconnect", "service_level"};

    /**
     * Set in onCreateView from the arguments, and read on every tap.
     */
    private Account account;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ub_service_request_selection, container, false);
        account = (Account) requireArguments().getSerializable("account");
        ((TextView) view.findViewById(R.id.txt_title))
                .setText(getString(R.string.ub_service_requests) + ": " + account.getAccountNumber());
        // The order must match REQUEST_TYPES: row 0 is connect, row 1 disconnect and row 2
        // service_level.
        String[] requests = {getString(R.string.ub_connect_request), getString(R.string.ub_disconnect_request),
                getString(R.string.ub_service_request)};
        ListView listView = view.findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, requests));
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Connection connection = cityCall(getContext());
        addSession(connection);
        connection.addPart("account_number", account.getAccountNumber());
        // position indexes REQUEST_TYPES directly, so tapping the second row sends "disconnect".
        connection.addPart("request_type", REQUEST_TYPES[position]);
        connection.postData(APIConstant.getUBServiceRequestAPI());
        // Only success is handled here, and the list stays open for further requests.
        connection.startWebService(new ServerCallback() {
            @Override
            public void postSuccess(String result) {
                dismissProgressDialog();
                showToast(getString(R.string.ub_service_request_received));
            }
        });
    }
}
