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
import com.my.city.app.utils.Functions;

import java.util.ArrayList;

/**
 * Payment summary of the accounts to pay (argument "account", a list): each account's balance and
 * the total. Plain: the payment itself is not made here.
 */
public class UtilityBillingPaymentFragment extends BaseFragment {

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ub_payment_summary, container, false);
        ArrayList<Account> accounts = (ArrayList<Account>) requireArguments().getSerializable("account");
        ArrayList<String> rows = new ArrayList<>();
        double total = 0;
        for (Account account : accounts) {
            double balance = account.getAccountFinancial() == null ? 0 : account.getAccountFinancial().getBalance();
            total += balance;
            rows.add(account.getAccountNumber() + "   " + Functions.formatAsCurrency(balance));
        }
        ((TextView) view.findViewById(R.id.txt_title))
                .setText(getString(R.string.ub_total) + " " + Functions.formatAsCurrency(total));
        ((ListView) view.findViewById(R.id.listView))
                .setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
        return view;
    }
}
