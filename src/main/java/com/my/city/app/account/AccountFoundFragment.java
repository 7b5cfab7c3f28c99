/*
 * Shows one utility account. The Account in the account argument gives the number shown in the
 * header string and the user's email. Continue replaces content_frame with
 * UtilityBillingMainFragment and adds the step to the back stack.
 */
package com.my.city.app.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.my.city.app.R;
import com.my.city.app.beans.Account;
import com.my.city.app.utilitybilling.UtilityBillingMainFragment;

/**
 * Shows a utility account found for the user (argument account; from names the opening screen);
 * Continue goes on to utility billing.
 */
public class AccountFoundFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_found, container, false);
        // requireArguments throws when the fragment has no arguments, so callers must always pass
        // the account.
        Account account = (Account) requireArguments().getSerializable("account");
        ((TextView) view.findViewById(R.id.txt_number)).setText(getString(R.string.found_account_header, account.getAccountNumber()));
        ((TextView) view.findViewById(R.id.userEmail)).setText(account.getUserEmail());
        // Added to the back stack, so back returns to this screen.
        view.findViewById(R.id.btn_continue).setOnClickListener(v -> getParentFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new UtilityBillingMainFragment()).addToBackStack(null).commit());
        return view;
    }
}
