/*
 * onCreateView adds a balance label and an editable amount for each account at the top of the root
 * layout. It keeps the amount fields in amounts, in account order. Every edit recomputes the total
 * through showTotal. onClick needs a checked payment method and at least one positive amount, then
 * posts the amounts as a JSON array. On success it leaves this screen and asks the billing screen
 * beneath to reload the accounts.
 */
package com.my.city.app.utilitybilling.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import java.util.Locale;

/**
 * Payment of the accounts to pay (arguments "account", a list, and the user's "paymentMethods"):
 * each account's balance and an amount to pay, which starts at what is due and can be changed, and
 * the total. Pay sends each amount above zero to the city server with the chosen payment method;
 * then the billing screen loads the accounts again and shows their new balances.
 */
public class UtilityBillingPaymentFragment extends BaseFragment implements View.OnClickListener {

    private ArrayList<Account> accounts;
    /**
     * One field per account, at the same index as in accounts; amount(i) and the payment loop rely
     * on this pairing.
     */
    private final ArrayList<EditText> amounts = new ArrayList<>();
    private ArrayList<UBPaymentMethod> paymentMethods;
    private ListView listView;
    /**
     * The title view is reused to show the running total.
     */
    private TextView total;

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ub_payment_summary, container, false);
        accounts = (ArrayList<Account>) requireArguments().getSerializable("account");
        paymentMethods = (ArrayList<UBPaymentMethod>) requireArguments().getSerializable("paymentMethods");
        total = view.findViewById(R.id.txt_title);
        for (int i = 0; i < accounts.size(); i++) {
            Account account = accounts.get(i);
            // An account without financial data counts as a zero balance.
            double balance = account.getAccountFinancial() == null ? 0 : account.getAccountFinancial().getBalance();
            TextView name = new TextView(getContext());
            name.setText(account.getAccountNumber() + "   " + Functions.formatAsCurrency(balance));
            EditText amount = new EditText(getContext());
            amount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // Prefills what is due with two decimals and a dot, so 42.5 becomes "42.50". A zero or
            // negative balance leaves the field empty.
            amount.setText(balance > 0 ? String.format(Locale.US, "%.2f", balance) : "");
            amount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs on every edit, so the total follows the typing.
                    showTotal();
                }
            });
            // The label and field go to child positions 2i and 2i+1, for example 2 and 3 for the
            // second account. They therefore sit in account order above the layout's own children.
            amounts.add(amount);
            ((ViewGroup) view).addView(name, 2 * i);
            ((ViewGroup) view).addView(amount, 2 * i + 1);
        }
        // Shows the total of the prefilled amounts before any edit.
        showTotal();
        // Uses the autopay screen's list builder, so this layout also needs an R.id.listView.
        listView = EnrollAutoPayFragment.showPaymentMethods(view, paymentMethods);
        view.findViewById(R.id.btn_pay).setOnClickListener(this);
        return view;
    }

    /** The amount typed for the account at i; nothing (or no number) is no amount. */
    private double amount(int i) {
        return Functions.parseDouble(amounts.get(i).getText().toString());
    }

    private void showTotal() {
        double sum = 0;
        for (int i = 0; i < amounts.size(); i++) {
            // Negative amounts add nothing to the total, so fields holding 20 and -5 give 20.
            sum += Math.max(0, amount(i));
        }
        total.setText(getString(R.string.ub_total) + " " + Functions.formatAsCurrency(sum));
    }

    @Override
    public void onClick(View v) {
        if (listView.getCheckedItemPosition() == ListView.INVALID_POSITION) {
            showToast(getString(R.string.ub_select_payment_method));
            return;
        }
        JsonArray payments = new JsonArray();
        for (int i = 0; i < accounts.size(); i++) {
            double amount = amount(i);
            // Only amounts above zero are sent, which matches what the total counts. An amount is
            // not capped at the balance.
            if (amount > 0) {
                JsonObject payment = new JsonObject();
                payment.addProperty("account_number", accounts.get(i).getAccountNumber());
                payment.addProperty("amount", amount);
                payments.add(payment);
            }
        }
        // Nothing is posted when every field is blank, zero or negative.
        if (payments.size() == 0) {
            showToast(getString(R.string.ub_enter_custom_amount));
            return;
        }
        Connection connection = cityCall(getContext());
        addSession(connection);
        // The checked row index maps to paymentMethods in order, as showPaymentMethods builds the
        // rows.
        connection.addPart("payment_method_id", paymentMethods.get(listView.getCheckedItemPosition()).getId());
        // Sent as a single JSON text, for example [{"account_number":"…","amount":42.5}].
        connection.addPart("payments", payments.toString());
        connection.postData(APIConstant.getUBPaymentAPI());
        connection.startWebService(new ServerCallback() {
            @Override
            public void postSuccess(String result) {
                dismissProgressDialog();
                FragmentManager manager = getParentFragmentManager();
                // popBackStackImmediate removes this screen at once, so the fragment found in
                // content_frame afterwards is the one beneath it.
                manager.popBackStackImmediate();
                Fragment billing = manager.findFragmentById(R.id.content_frame);
                // The reload happens only when the screen beneath is the billing main screen.
                if (billing instanceof UtilityBillingMainFragment) {
                    ((UtilityBillingMainFragment) billing).loadAccount();
                }
            }
        });
    }
}
