package com.my.city.app.utilitybilling.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.my.city.app.BaseFragment;
import com.my.city.app.R;
import com.my.city.app.apicontroller.Connection;
import com.my.city.app.apicontroller.apicaller.APIConstant;
import com.my.city.app.beans.Account;
import com.my.city.app.utilitybilling.UtilityBillingMainFragment;
import com.my.city.app.utilitybilling.model.UBPaymentMethod;
import com.my.city.app.utils.Functions;

import java.util.ArrayList;

/**
 * Payment of the accounts to pay (arguments "account", a list, and the user's "paymentMethods"):
 * each account's balance and the total. Pay sends each balance to the city server with the chosen
 * payment method; then the billing screen loads the accounts again and shows their new balances.
 */
public class UtilityBillingPaymentFragment extends BaseFragment implements View.OnClickListener {

    private final JsonArray payments = new JsonArray();
    private ArrayList<UBPaymentMethod> paymentMethods;
    private ListView listView;

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ub_payment_summary, container, false);
        ArrayList<Account> accounts = (ArrayList<Account>) requireArguments().getSerializable("account");
        paymentMethods = (ArrayList<UBPaymentMethod>) requireArguments().getSerializable("paymentMethods");
        StringBuilder summary = new StringBuilder();
        double total = 0;
        for (Account account : accounts) {
            double balance = account.getAccountFinancial() == null ? 0 : account.getAccountFinancial().getBalance();
            total += balance;
            summary.append(account.getAccountNumber()).append("   ").append(Functions.formatAsCurrency(balance)).append('\n');
            JsonObject payment = new JsonObject();
            payment.addProperty("account_number", account.getAccountNumber());
            payment.addProperty("amount", balance);
            payments.add(payment);
        }
        ((TextView) view.findViewById(R.id.txt_title))
                .setText(summary + getString(R.string.ub_total) + " " + Functions.formatAsCurrency(total));
        listView = EnrollAutoPayFragment.showPaymentMethods(view, paymentMethods);
        view.findViewById(R.id.btn_pay).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (listView.getCheckedItemPosition() == ListView.INVALID_POSITION) {
            showToast(getString(R.string.ub_select_payment_method));
            return;
        }
        Connection connection = cityCall(getContext());
        addSession(connection);
        connection.addPart("payment_method_id", paymentMethods.get(listView.getCheckedItemPosition()).getId());
        connection.addPart("payments", payments.toString());
        connection.postData(APIConstant.getUBPaymentAPI());
        connection.startWebService(new ServerCallback() {
            @Override
            public void postSuccess(String result) {
                dismissProgressDialog();
                FragmentManager manager = getParentFragmentManager();
                manager.popBackStackImmediate();
                Fragment billing = manager.findFragmentById(R.id.content_frame);
                if (billing instanceof UtilityBillingMainFragment) {
                    ((UtilityBillingMainFragment) billing).loadAccount();
                }
            }
        });
    }
}
