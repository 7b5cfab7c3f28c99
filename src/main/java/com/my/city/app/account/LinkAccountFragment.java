/*
 * Links a utility account by its number. On submit the field is trimmed and posted with the user's
 * session to the link-account API. On success, response_data is turned into an Account by
 * GetAccountUserAPIController.parseUBAccountJson and shown by AccountFoundFragment in
 * content_frame, with this screen on the back stack.
 */
package com.my.city.app.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.my.city.app.BaseFragment;
import com.my.city.app.Print;
import com.my.city.app.R;
import com.my.city.app.apicontroller.Connection;
import com.my.city.app.apicontroller.GetAccountUserAPIController;
import com.my.city.app.apicontroller.apicaller.APIConstant;

import org.json.JSONObject;

/**
 * Links a utility account to the signed-in user by its number (the server refuses a number it does
 * not know), then shows the account found. Argument launch_after_first_sign_in: opened after a
 * first sign-in.
 */
public class LinkAccountFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lyt_link_account_page, container, false);
        EditText number = view.findViewById(R.id.edt_accountNumber);
        // The number is read and trimmed at tap time; an empty field is still posted.
        view.findViewById(R.id.btn_submit).setOnClickListener(v -> link(number.getText().toString().trim()));
        return view;
    }

    private void link(String number) {
        Connection connection = cityCall(getContext());
        // The session is attached so the server knows which user the account is linked to.
        addSession(connection);
        connection.addPart("account_number", number);
        connection.postData(APIConstant.getLinkAccountAPI());
        connection.startWebService(new ServerCallback() {
            @Override
            public void postSuccess(String result) {
                // The progress dialog is closed before parsing, so a bad answer does not leave it
                // open.
                dismissProgressDialog();
                try {
                    AccountFoundFragment found = new AccountFoundFragment();
                    Bundle args = new Bundle();
                    // A missing response_data or an answer parseUBAccountJson cannot read throws;
                    // the throw is caught below, so the user stays on this screen.
                    args.putSerializable("account", GetAccountUserAPIController.parseUBAccountJson(
                            new JSONObject(result).getJSONObject("response_data")));
                    // Names this screen as the opener of AccountFoundFragment.
                    args.putString("from", "LinkAccountFragment");
                    found.setArguments(args);
                    getParentFragmentManager().beginTransaction().replace(R.id.content_frame, found)
                            .addToBackStack(null).commit();
                } catch (Exception e) {
                    // Parse errors are only logged; no message reaches the user.
                    Print.log(e);
                }
            }
        });
    }
}
