/*
 * onCreateView reads the account, payment methods and row position from the arguments. It checks
 * the method the account is already enrolled with, and shows the cancel button only for an
 * enrolled account. Both buttons lead to post, which sends the account number, plus the method id
 * when enrolling. Only an answer carrying autopay data stores that data on the account before the
 * broadcast. The enrolled flag set at creation decides between the add and update actions.
 * showPaymentMethods is also used by the payment screen.
 */
package com.my.city.app.utilitybilling.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.my.city.app.BaseFragment;
import com.my.city.app.Print;
import com.my.city.app.R;
import com.my.city.app.apicontroller.Connection;
import com.my.city.app.apicontroller.GetAutoPayInfoAPIController;
import com.my.city.app.apicontroller.apicaller.APIConstant;
import com.my.city.app.beans.Account;
import com.my.city.app.utilitybilling.model.UBAutoPay;
import com.my.city.app.utilitybilling.model.UBPaymentMethod;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * AutoPay of one account (arguments "account" with its autopay info, "paymentMethods" and the
 * row "position" on the accounts screen): enrols it with the chosen payment method or cancels it
 * at the server, then tells the accounts screen (action_add_autopayinfo, action_update_autopayinfo
 * when it changes the method of an enrolled account, or action_cancel_autopayinfo, with "account"
 * and "position") and goes back.
 */
public class EnrollAutoPayFragment extends BaseFragment implements View.OnClickListener {

    private Account account;
    private ArrayList<UBPaymentMethod> paymentMethods;
    private int position;
    /**
     * Enrolment as it was when the screen opened. It is never refreshed, because the screen closes
     * after any successful answer.
     */
    private boolean enrolled;
    private ListView listView;

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enroll_auto_pay, container, false);
        account = (Account) requireArguments().getSerializable("account");
        paymentMethods = (ArrayList<UBPaymentMethod>) requireArguments().getSerializable("paymentMethods");
        // -1 when the caller gave no position; the value is forwarded unchanged in the broadcast.
        position = requireArguments().getInt("position", -1);
        UBAutoPay autoPay = account.getAutoPayInfo();
        enrolled = autoPay != null && autoPay.isEnrolled();

        ((TextView) view.findViewById(R.id.txt_title)).setText(account.getAccountNumber());
        listView = showPaymentMethods(view, paymentMethods);
        // The loop runs only when enrolled, which also guarantees autoPay is non-null inside it. A
        // stored method id that is not in the list leaves nothing checked. Every method's getId()
        // must be non-null here.
        for (int i = 0; enrolled && i < paymentMethods.size(); i++) {
            if (paymentMethods.get(i).getId().equals(autoPay.getPaymentMethodId())) {
                listView.setItemChecked(i, true);
            }
        }
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
        View cancel = view.findViewById(R.id.btn_cancelAutopay);
        cancel.setOnClickListener(this);
        cancel.setVisibility(enrolled ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancelAutopay) {
            // Cancelling passes no method id, so post adds only the account number.
            post(APIConstant.getAutoPayCancelAPI(), null, "action_cancel_autopayinfo");
        } else if (listView.getCheckedItemPosition() == ListView.INVALID_POSITION) {
            showToast(getString(R.string.ub_select_payment_method));
        } else {
            // The checked index maps straight into paymentMethods, because showPaymentMethods
            // builds one row per method in list order. Changing the method of an enrolled account
            // uses the same enrol API but broadcasts the update action.
            post(APIConstant.getAutoPayEnrollAPI(), paymentMethods.get(listView.getCheckedItemPosition()).getId(),
                    enrolled ? "action_update_autopayinfo" : "action_add_autopayinfo");
        }
    }

    /** The user's payment methods (name and last four) as the view's one-choice listView. */
    static ListView showPaymentMethods(View view, ArrayList<UBPaymentMethod> paymentMethods) {
        // Each row is the name, a space and the last four, for example "Checking 1234". A null
        // part prints as "null".
        ArrayList<String> rows = new ArrayList<>();
        for (UBPaymentMethod method : paymentMethods) {
            rows.add(method.getName() + " " + method.getLastFour());
        }
        // The given view must contain R.id.listView; each screen passes its own root.
        ListView listView = view.findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_single_choice, rows));
        return listView;
    }

    /**
     * Shared by enrol, update and cancel; paymentMethodId is null only for cancel.
     */
    private void post(String url, String paymentMethodId, final String action) {
        Connection connection = cityCall(getContext());
        addSession(connection);
        connection.addPart("account_number", account.getAccountNumber());
        if (paymentMethodId != null) {
            connection.addPart("payment_method_id", paymentMethodId);
        }
        // The dialog is shown before the request, and both callbacks dismiss it first.
        showProgressDialog();
        connection.post(url, new Connection.Callback() {
            @Override
            public void onSuccess(String answer) {
                dismissProgressDialog();
                try {
                    JSONObject response = new JSONObject(answer);
                    // Only response_code 1 together with response_data counts as success. A null
                    // result from parseAutoPayInfo is then treated like a failed code.
                    UBAutoPay autoPay = response.optInt("response_code") == 1 && response.has("response_data")
                            ? GetAutoPayInfoAPIController.parseAutoPayInfo(response.getJSONObject("response_data").toString())
                            : null;
                    if (autoPay == null) {
                        // Shows the server's response_message, or the generic error text when that
                        // key is absent.
                        showToast(response.optString("response_message", getString(R.string.something_wrong_try_again_later)));
                        return;
                    }
                    // The account is updated before it is added to the broadcast, so receivers get
                    // the new autopay info.
                    account.setAutoPayInfo(autoPay);
                    LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(new Intent(action)
                            .putExtra("account", account).putExtra("position", position));
                    getParentFragmentManager().popBackStack();
                } catch (Exception e) {
                    Print.printMessage(e);
                    showToast(getString(R.string.something_wrong_try_again_later));
                }
            }

            @Override
            public void onFailure() {
                dismissProgressDialog();
                showToast(getString(R.string.something_wrong_try_again_later));
            }
        });
    }
}
