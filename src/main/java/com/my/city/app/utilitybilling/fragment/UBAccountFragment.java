/*
 * Shows the user's utility billing accounts in a list under a header with their summed current
 * balance, and routes taps on list rows to bill PDFs, service requests, quick payment, autopay
 * enrollment and retries. The account list is read from the parent UtilityBillingMainFragment,
 * which this fragment also asks to reload all accounts or a single one. Two local broadcast
 * receivers, registered in onCreate and removed in onDestroy, re-read or patch that list and
 * refresh rows and the header when load status, service requests, PDFs or autopay change. Payment
 * and autopay screens need the user's payment methods, fetched once by getPaymentMethods and kept
 * in a field before the next screen replaces content_frame.
 */
package com.my.city.app.utilitybilling.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.my.city.app.BaseFragment;
import com.my.city.app.Print;
import com.my.city.app.R;
import com.my.city.app.apicontroller.APIController;
import com.my.city.app.apicontroller.GetAutoPayInfoAPIController;
import com.my.city.app.apicontroller.GetPaymentMethodsAPIController;
import com.my.city.app.apicontroller.WebControllerCallback;
import com.my.city.app.beans.Account;
import com.my.city.app.beans.IncodeSiteSetting;
import com.my.city.app.radapter.ViewAdapter;
import com.my.city.app.utilitybilling.UtilityBillingMainFragment;
import com.my.city.app.utilitybilling.adapter.UBAccountAdapter;
import com.my.city.app.utilitybilling.model.UBAutoPay;
import com.my.city.app.utilitybilling.model.UBPaymentMethod;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.Functions;
import com.my.city.app.utils.UILApplication;

import java.net.HttpURLConnection;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fragment to manage accounts.
 */
public class UBAccountFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private SwipeRefreshLayout refreshLayout;

    /**
     * Header views; calculateCurrentBalance switches between the balance text, the progress bar
     * and the view-payment button.
     */
    private TextView tv_currentBalance, tv_currentBalanceValue;
    private ProgressBar currentBalanceProgressBar;
    private RecyclerView accountsInfoListView;
    private UBAccountAdapter mUBAccountAdapter;
    /**
     * Reassigned from the parent's getAccounts() in loadData and on every ACTION_* broadcast, so
     * row indexes used here refer to the parent's current list.
     */
    private ArrayList<Account> accountArrayList = new ArrayList<>();
    private BroadcastReceiver receiver, receiverAutoPay;
    private TextView btn_viewPayment;
    /**
     * Cache of payment methods passed on to the payment and autopay screens; while it is empty,
     * getPaymentMethods calls the server.
     */
    private  ArrayList<UBPaymentMethod> paymentMethods = new ArrayList<>();
    /**
     * US currency format used only in the zero-or-credit balance dialog; the header uses
     * Functions.formatAsCurrency instead.
     */
    private NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance(Locale.US);
    /**
     * Running total rebuilt by calculateCurrentBalance only once no account is still loading.
     */
    private double currentBalance = 0;

    /**
     * Cast to UtilityBillingMainFragment wherever accounts are read or reloaded, so the fragment
     * passed in must be of that type.
     */
    private final BaseFragment parentFragment;

    public UBAccountFragment(BaseFragment fragment) {
        super();
        parentFragment = fragment;
    }

    /**
     * Leaves parentFragment null.
     */
    public UBAccountFragment() {
        parentFragment = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Receivers are registered here, before any view exists; the handlers check the adapter
        // for null and log any exception from views that are not yet built.
        registerBroadcastReceiver();
        registerBroadcastForAutoPayInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receivers registered in onCreate so they no longer run after the fragment is
        // destroyed.
        unregisterBroadcastReceiver();
        unRegisterBroadcastForAutoPayInfo();
    }

    private void unregisterBroadcastReceiver() {
        try {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    private void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_LOAD_STATUS_CHANGE");
        filter.addAction("ACTION_SERVICE_REQUEST");
        filter.addAction("ACTION_PDF_LOADED");

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    String action = intent.getAction();
                    if (action == null) {
                        return;
                    }

                    // Each broadcast re-reads the list from the parent so the handlers work on its
                    // latest contents.
                    accountArrayList = ((UtilityBillingMainFragment) parentFragment).getAccounts();

                    // With no accounts there is no row to refresh and nothing to total, so the
                    // broadcast is ignored.
                    if (accountArrayList != null && accountArrayList.size() == 0) {
                        return;
                    }

                    if (action.equalsIgnoreCase("ACTION_LOAD_STATUS_CHANGE")) {
                        Account account = (Account) intent.getSerializableExtra("account");
                        int index = getAccountIndex(account);
                        // A load status change can complete the last pending account, so the
                        // header total is recomputed before the row is refreshed.
                        calculateCurrentBalance(accountArrayList);
                        if (mUBAccountAdapter != null && index != -1) {
                            mUBAccountAdapter.notifyItemChanged(index);
                            // The whole list is also redrawn after the single row.
                            mUBAccountAdapter.notifyDataSetChanged();
                        }

                    } else if (action.equalsIgnoreCase("ACTION_SERVICE_REQUEST")) {
                        // The same flag is applied to every account, since the broadcast carries
                        // one boolean rather than a per-account value.
                        boolean hasServiceRequests = intent.getBooleanExtra("hasServiceRequest", false);
                        for (Account account : accountArrayList) {
                            account.setHasServiceRequests(hasServiceRequests);
                        }
                        if (mUBAccountAdapter != null) {
                            mUBAccountAdapter.notifyDataSetChanged();
                        }
                    } else if (action.equalsIgnoreCase("ACTION_PDF_LOADED")) {
                        Account account = (Account) intent.getSerializableExtra("account");
                        int index = getAccountIndex(account);
                        // Only the matching row is redrawn; the header total does not depend on
                        // the PDF.
                        if (mUBAccountAdapter != null && index != -1) {
                            mUBAccountAdapter.notifyItemChanged(index);
                        }
                    }

                } catch (Exception e) {
                    Print.printMessage(e);
                }
            }
        };

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ubaccount, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: views must exist before initDrawable styles the button and before
        // loadData's balance calculation writes to the header, and the list must be loaded before
        // the adapter is given it.
        initUI(view);
        initDrawable();

        loadData();
        setAccountsAdapter();
    }

    private void setAccountsAdapter() {
        try {
            if (accountArrayList != null) {


                // The adapter is kept in a field and reused when the view is recreated; the
                // listener and data are set again each time.
                if (mUBAccountAdapter == null) {
                    mUBAccountAdapter = new UBAccountAdapter(getActivity(), this);
                }

                mUBAccountAdapter.setInteractionListener(new ViewAdapter.InteractionListener() {
                    @Override
                    public void onInteraction(ViewAdapter adapter, Bundle data) {
                        try {
                            handleListItemClick(adapter, data);

                        } catch (Exception e) {
                            Print.printMessage(e);
                        }
                    }
                });
                mUBAccountAdapter.setData(accountArrayList);

                // A freshly inflated RecyclerView has no adapter, so it is attached; otherwise the
                // existing one is told its data changed.
                if (accountsInfoListView.getAdapter() == null) {
                    accountsInfoListView.setAdapter(mUBAccountAdapter);
                } else {
                    mUBAccountAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            Print.log(e);
        }
    }

    private void handleListItemClick(ViewAdapter adapter, Bundle data) {
        try {

            // The adapter reports a row action in a Bundle with the row's Account under "data", an
            // action name under "action" and the row position under "index".
            Account account = (Account) data.getSerializable("data");
            String action = data.getString("action");
            int index = data.getInt("index");

            if (action.equalsIgnoreCase("more_action")) {
                openServiceRequestsPage(account);

            } else if (action.equalsIgnoreCase("open_pdf")) {
                openPdf(account);

            } else if (action.equalsIgnoreCase("pay_now")) {
                processQuickPayment(account);

            } else if (action.equalsIgnoreCase("open_autopay")) {
                // Autopay enrollment needs payment methods, so they are fetched or taken from the
                // cache before the autopay info request starts.
                getPaymentMethods(() -> openAutoPayPage(account, index));

            } else if (action.equalsIgnoreCase("retry_loading")) {
                retryLoadingAccountDetail(account, index);
            }

        } catch (Exception e) {
            Print.printMessage(e);
        }
    }


    private void loadData() {

        accountArrayList = ((UtilityBillingMainFragment) parentFragment).getAccounts();

        calculateCurrentBalance(accountArrayList);
    }

    /**
     * If any account is still LOADING, the header shows only the spinner and returns. Otherwise
     * balances of accounts with financial data are summed; an account without financial data that
     * is LOADED_FAIL stops the sum and hides the total. For example, balances of 40.50 and 10.00
     * with no failures give 50.50 in the header. Accounts without financial data in any other
     * status add nothing.
     */
    private void calculateCurrentBalance(ArrayList<Account> accountArrayList) {
        try {
            for (int i = 0; i < accountArrayList.size(); i++) {
                if (accountArrayList.get(i).getLoadStatus() == Account.LoadStatus.LOADING) {
                    // The view-payment button is hidden while loading, so a payment cannot start
                    // from a partial total.
                    tv_currentBalanceValue.setVisibility(View.INVISIBLE);
                    currentBalanceProgressBar.setVisibility(View.VISIBLE);
                    btn_viewPayment.setVisibility(View.GONE);
                    return;
                }
            }

            //all loaded
            Account.LoadStatus loadStatus = Account.LoadStatus.LOADED_SUCCESS;
            currentBalance = 0;

            for (int i = 0; i < accountArrayList.size(); i++) {
                if (accountArrayList.get(i).getAccountFinancial() != null) {
                    currentBalance = currentBalance + accountArrayList.get(i).getAccountFinancial().getBalance();
                } else if (accountArrayList.get(i).getLoadStatus() == Account.LoadStatus.LOADED_FAIL) {
                    loadStatus = Account.LoadStatus.LOADED_FAIL;
                    break;
                }
            }

            if (loadStatus == Account.LoadStatus.LOADED_SUCCESS) {
                tv_currentBalanceValue.setVisibility(View.VISIBLE);
                tv_currentBalanceValue.setText(Functions.formatAsCurrency(currentBalance));
                currentBalanceProgressBar.setVisibility(View.GONE);

                IncodeSiteSetting incodeSiteSetting = UILApplication.application.getIncodeUtilitySiteSetting();
                if (incodeSiteSetting != null) {
                    // The pay-all button appears only when the site setting exists and allows both
                    // online payments and several accounts in one transaction; otherwise its
                    // visibility is left unchanged.
                    if (incodeSiteSetting.isAllowOnlinePayments() && incodeSiteSetting.isAllowMultipleAccountsPerTransaction()) {
                        btn_viewPayment.setVisibility(View.VISIBLE);
                        btn_viewPayment.setOnClickListener(this);
                    }
                }
            } else {
                // On a failed load no total is shown at all, rather than a sum that leaves out the
                // failed account.
                tv_currentBalanceValue.setVisibility(View.INVISIBLE);
                currentBalanceProgressBar.setVisibility(View.GONE);
                btn_viewPayment.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Print.printMessage(e);
        }
    } //end of calculateCurrentBalance

    private void initDrawable() {
        if (btn_viewPayment != null) {
            // Assumes the button's background drawable is a GradientDrawable; it is recolored with
            // the app's top bar color.
            GradientDrawable shape = (GradientDrawable) btn_viewPayment.getBackground();
            shape.setColor(Constants.topBar_Color);

            btn_viewPayment.setTextColor(Constants.font_color);
        }
    }

    private void initUI(View view) {
        refreshLayout = view.findViewById(R.id.refreshlayout);
        refreshLayout.setOnRefreshListener(this);
        LinearLayout ll_accountLayoutHeader = view.findViewById(R.id.ll_accountLayoutHeader);
        // Header colors come from app-wide constants, with white text over the top bar color.
        ll_accountLayoutHeader.setBackgroundColor(Constants.topBar_Color);

        tv_currentBalance = view.findViewById(R.id.tv_currentBalance);
        tv_currentBalanceValue = view.findViewById(R.id.tv_currentBalanceValue);

        currentBalanceProgressBar = view.findViewById(R.id.currentBalanceProgressBar);
        accountsInfoListView = view.findViewById(R.id.accountsInfoListView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        accountsInfoListView.setLayoutManager(layoutManager);

        tv_currentBalance.setTextColor(Color.WHITE);
        tv_currentBalanceValue.setTextColor(Color.WHITE);
        btn_viewPayment = view.findViewById(R.id.btn_viewPayment);
        // Starts hidden; calculateCurrentBalance shows it once every balance is known and the site
        // settings allow it.
        btn_viewPayment.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        try {
            // The swipe spinner is stopped at once rather than kept until the reload ends.
            refreshLayout.setRefreshing(false);
            ((UtilityBillingMainFragment) parentFragment).loadAccount();
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    private void openPaymentPage(ArrayList<Account> data) {
        // The payment is made with one of the user's payment methods, fetched (or cached) first.
        getPaymentMethods(() -> {
            // After a fresh fetch, getPaymentMethods leaves its progress dialog open for this step
            // to close.
            dismissProgressDialog();
            UtilityBillingPaymentFragment utilityBillingPaymentFragment = new UtilityBillingPaymentFragment();
            Bundle bundle = new Bundle();
            // The same "account" key receives a list of accounts: the single selected account for
            // quick pay, or every account for the header button.
            bundle.putSerializable("account", data);
            bundle.putSerializable("paymentMethods", paymentMethods);
            utilityBillingPaymentFragment.setArguments(bundle);
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, utilityBillingPaymentFragment, "UtilityBillingPaymentFragment").addToBackStack("UtilityBillingPaymentFragment").commit();
        });
    }

    private void processQuickPayment(Account selectedUBAccount) {

        if (selectedUBAccount != null) {
           if (selectedUBAccount.getAccountFinancial() != null) {
                double depositeamount = selectedUBAccount.getAccountFinancial().getBalance();
                // A zero or credit balance, e.g. 0 shown as $0.00, needs confirmation before the
                // payment page opens; a positive balance goes straight there. Nothing happens when
                // the account or its financial data is null.
                if (depositeamount <= 0) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                    alertDialog.setTitle(getString(R.string.alert_continue) + "?");
                    alertDialog.setMessage(getString(R.string.your_ac_show_balance, currencyFormatter.format(depositeamount)));
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.alert_continue), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            openQuickPayForSingleAccount(selectedUBAccount);
                            dialog.dismiss();
                        }
                    });
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.alert_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();

                } else {
                    openQuickPayForSingleAccount(selectedUBAccount);
                }
            }
        }
    }

    private void openQuickPayForSingleAccount(Account selectedUBAccount) {

        // Wraps the single account in a list so the payment page receives the same argument shape
        // as the pay-all path.
        ArrayList<Account> accounts = new ArrayList<>();
        accounts.add(selectedUBAccount);

        openPaymentPage(accounts);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_viewPayment) {
            // The header button pays for all accounts currently held in the list.
            openPaymentPage(accountArrayList);
        }
    }

    private void openServiceRequestsPage(Account account) {
        UBServiceRequestSelectionFragment utilityBillingServiceRequestFragment = new UBServiceRequestSelectionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("account", account);
        utilityBillingServiceRequestFragment.setArguments(bundle);
        // The service request screen replaces the account list and Back returns to it.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, utilityBillingServiceRequestFragment).addToBackStack(null).commit();
    }


    private void retryLoadingAccountDetail(Account account, int index) {
        ((UtilityBillingMainFragment) parentFragment).loadSingleAccountDetail(account);

        if (mUBAccountAdapter != null) {
            // Redraws the row at once so it reflects whatever state the parent set for the account
            // when reloading began.
            mUBAccountAdapter.notifyItemChanged(index);
        }
    }


    private void getPaymentMethods(final Runnable next) {

        // Payment methods are fetched once and cached in the field. Later taps go straight to the
        // next step. An empty response is not cached, so the next tap fetches again.
        if (paymentMethods.size() == 0) {
            GetPaymentMethodsAPIController paymentMethodsAPIController = GetPaymentMethodsAPIController.newInstance(getContext());
            paymentMethodsAPIController.postData();
            paymentMethodsAPIController.startWebService(new WebControllerCallback<List<UBPaymentMethod>>() {
                @Override
                public void pre() {
                    showProgressDialog();
                }

                @Override
                public void postSuccess(List<UBPaymentMethod> methods) {
                    paymentMethods = (ArrayList<UBPaymentMethod>) methods;
                    // On success the progress dialog is left open, because the next step (the
                    // autopay request, or the payment page) dismisses it when done.
                    if (paymentMethods != null && paymentMethods.size() != 0) {
                          next.run();
                    } else {
                          dismissProgressDialog();
                          showErrorDialog(getString(R.string.unable_to_get_payment_methods));
                    }
                }

                @Override
                public void postFail(APIController apiController, String errorMessage) {
                    dismissProgressDialog();
                    // A 401 response closes the dialog without an error message.
                    if (apiController.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED) {
                        showErrorDialog(getString(R.string.unable_to_get_payment_methods));
                    }
                }

                @Override
                public void onNetworkError() {
                    dismissProgressDialog();
                    showErrorDialog(getString(R.string.unable_to_get_payment_methods));
                }

                @Override
                public void onTokenExp() {
                    dismissProgressDialog();
                    showErrorDialog(getString(R.string.unable_to_get_payment_methods));
                }
            });

        } else {
            next.run();
        }

    }

    private void openAutoPayPage(final Account account, final int position) {
        if (account == null) return;
        try {
             final GetAutoPayInfoAPIController controller = GetAutoPayInfoAPIController.newInstance(getContext());
             // The request is made by account number; the returned info is stored on the same
             // Account object before it is passed on.
             controller.postData(account.getAccountNumber());
             controller.startWebService(new WebControllerCallback<UBAutoPay>() {
                @Override
                public void pre() {
                    showProgressDialog();
                }

                @Override
                public void postSuccess(UBAutoPay responseData) {

                    dismissProgressDialog();
                    account.setAutoPayInfo(responseData);
                    EnrollAutoPayFragment enrollAutoPayFragment = new EnrollAutoPayFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("account", account);
                    bundle.putSerializable("paymentMethods", paymentMethods);
                    // The position is passed along so the autopay screen can send it back in its
                    // broadcast and the right row can be updated.
                    bundle.putInt("position", position);

                    enrollAutoPayFragment.setArguments(bundle);
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, enrollAutoPayFragment).addToBackStack(null).commit();
                }

                @Override
                public void onNetworkError() {
                    dismissProgressDialog();
                    showToast(getString(R.string.no_internet));
                }

                @Override
                public void postFail(APIController apiController, String errorMessage) {
                    dismissProgressDialog();
                    if (TextUtils.isEmpty(errorMessage)) {
                        // Falls back to a fixed message when the server gives none.
                        errorMessage = "Failed to get autopay information";
                    }
                    showToast(errorMessage);
                }

                @Override
                public void onTokenExp() {
                    dismissProgressDialog();
                    showToast(getString(R.string.something_wrong_try_again_later));
                }
            });

        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    private void registerBroadcastForAutoPayInfo() {
        try {

            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getContext());

            IntentFilter filter = new IntentFilter();
            filter.addAction("action_add_autopayinfo");
            filter.addAction("action_update_autopayinfo");
            filter.addAction("action_cancel_autopayinfo");


            receiverAutoPay = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        if (intent.getAction().equalsIgnoreCase("action_add_autopayinfo")
                                || intent.getAction().equalsIgnoreCase("action_update_autopayinfo")) {
                            Account account = (Account) intent.getSerializableExtra("account");
                            // The position comes from the enrollment screen, which got it from
                            // openAutoPayPage; -1 when the extra is missing, in which case the
                            // list is not touched.
                            int position = intent.getIntExtra("position", -1);
                            if (position >= 0) {
                                // For an add or a change, only the autopay info is copied from the
                                // broadcast account onto the account held in the list; the list
                                // entry itself is not replaced.
                                accountArrayList.get(position).setAutoPayInfo(account.getAutoPayInfo());;
                            }

                            mUBAccountAdapter.notifyItemChanged(position);

                        } else  if (intent.getAction().equalsIgnoreCase("action_cancel_autopayinfo")) {
                            Account account = (Account) intent.getSerializableExtra("account");
                            int position = intent.getIntExtra("position", -1);
                            if (position >= 0) {
                                // Cancelling clears the autopay info on the list entry at that
                                // position.
                                accountArrayList.get(position).setAutoPayInfo(null);
                            }
                            mUBAccountAdapter.notifyItemChanged(position);
                        }

                    } catch (Exception e) {
                        Print.printMessage(e);
                    }
                }
            };

            manager.registerReceiver(receiverAutoPay, filter);
        } catch (Exception e) {
            Print.printMessage(e);
        }
    } //end of registerBroadcastForAutoPayInfo

    private void unRegisterBroadcastForAutoPayInfo() {
        try {
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getContext());
            manager.unregisterReceiver(receiverAutoPay);
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    private void openPdf(Account account) {

        // The account's PDF info is treated as a URL and handed to the device's default PDF app;
        // an empty value shows a toast instead.
        if(!TextUtils.isEmpty(account.getPdfInfo())) {
            Functions.openDefaultPDFApplicationFromUrl(getContext(), account.getPdfInfo());
        } else {
            Functions.showToast(getContext(), "Invalid PDF file");
        }
    }

    private void showErrorDialog(String errorMessage) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setMessage(errorMessage);
        // The dialog cannot be dismissed by Back or an outside tap, only by its close button.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(getString(R.string.alert_close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
            }
        });
        alertDialog.create().show();
    }

    private int getAccountIndex(Account account) {
        if (accountArrayList != null && account != null) {
            for (int i = 0; i < accountArrayList.size(); i++) {
                // Accounts are matched by account number ignoring case, and the first match wins;
                // -1 means the list or the account is null or no number matches, and callers then
                // skip the row refresh.
                if (accountArrayList.get(i).getAccountNumber().equalsIgnoreCase(account.getAccountNumber())) {
                    return i;
                }
            }
        }
        return -1;
    }
}
