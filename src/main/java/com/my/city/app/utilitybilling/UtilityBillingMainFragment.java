package com.my.city.app.utilitybilling;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.my.city.app.BaseFragment;
import com.my.city.app.Print;
import com.my.city.app.R;
import com.my.city.app.apicontroller.APIController;
import com.my.city.app.apicontroller.GetAccountUserAPIController;
import com.my.city.app.apicontroller.GetUBAccountDetailAPIController;
import com.my.city.app.apicontroller.WebControllerCallback;
import com.my.city.app.beans.Account;
import com.my.city.app.utilitybilling.fragment.UBAccountFragment;
import com.my.city.app.utils.AppPreference;

import java.util.ArrayList;

/**
 * Utility billing home (menu type MOBILEUTILITYBILLING): holds the signed-in user's accounts, loads
 * each account's detail from the server and hosts the accounts screen (UBAccountFragment), which
 * follows the loading through the local broadcasts sent here.
 */
public class UtilityBillingMainFragment extends BaseFragment {

    private final ArrayList<Account> accounts = new ArrayList<>();
    private UBAccountFragment accountFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadAccount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_utilitybilling_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The accounts screen needs this fragment as its parent. It is kept while this screen is in
        // the back stack (the fragment manager rebuilds its view); one that the system restored
        // without its parent is replaced.
        if (accountFragment == null) {
            accountFragment = new UBAccountFragment(this);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.mainContentContainer, accountFragment)
                    .commitNow();
        }
    }

    /** The list the accounts screen shows; the same list object stays in use across reloads. */
    public ArrayList<Account> getAccounts() {
        return accounts;
    }

    /**
     * Asks the server for the user's accounts (the ones stored from the last answer when it cannot
     * be reached) and loads the detail of each.
     */
    public void loadAccount() {
        try {
            GetAccountUserAPIController controller = GetAccountUserAPIController.newInstance(getContext());
            controller.postData();
            controller.startWebService(new WebControllerCallback<ArrayList<Account>>() {
                @Override
                public void pre() {
                }

                @Override
                public void postSuccess(ArrayList<Account> result) {
                    showAccounts(result);
                }

                @Override
                public void postFail(APIController apiController, String errorMessage) {
                    showAccounts(AppPreference.getInstance(getContext()).getUBAccounts());
                }

                @Override
                public void onNetworkError() {
                    showAccounts(AppPreference.getInstance(getContext()).getUBAccounts());
                }

                @Override
                public void onTokenExp() {
                    showAccounts(AppPreference.getInstance(getContext()).getUBAccounts());
                }
            });
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    private void showAccounts(ArrayList<Account> userAccounts) {
        if (getContext() == null) {
            return;
        }
        accounts.clear();
        accounts.addAll(userAccounts);
        // Service requests are made for an account by a signed-in user.
        sendBroadcast(new Intent("ACTION_SERVICE_REQUEST")
                .putExtra("hasServiceRequest", AppPreference.getInstance(getContext()).isUserLogin()));
        for (Account account : new ArrayList<>(accounts)) {
            loadSingleAccountDetail(account);
        }
    }

    /**
     * Marks the account LOADING and asks the server for its detail. The answer replaces the account
     * in the list (LOADED_SUCCESS), or the account is marked LOADED_FAIL; either way the accounts
     * screen hears of it through ACTION_LOAD_STATUS_CHANGE.
     */
    public void loadSingleAccountDetail(final Account account) {
        account.setLoadStatus(Account.LoadStatus.LOADING);
        sendLoadStatusChange(account);
        try {
            GetUBAccountDetailAPIController controller = GetUBAccountDetailAPIController.newInstance(getContext());
            controller.postData(account);
            controller.startWebService(new WebControllerCallback<ArrayList<Account>>() {
                @Override
                public void pre() {
                }

                @Override
                public void postSuccess(ArrayList<Account> result) {
                    Account loaded = null;
                    for (Account a : result) {
                        if (a.getAccountNumber().equalsIgnoreCase(account.getAccountNumber())) {
                            loaded = a;
                        }
                    }
                    if (loaded == null) {
                        loadFailed(account);
                        return;
                    }
                    loaded.setHasServiceRequests(account.isHasServiceRequests());
                    loaded.setLoadStatus(Account.LoadStatus.LOADED_SUCCESS);
                    int index = accounts.indexOf(account);
                    if (index != -1) {
                        accounts.set(index, loaded);
                    }
                    sendLoadStatusChange(loaded);
                    if (loaded.getPdfInfo() != null && !loaded.getPdfInfo().isEmpty()) {
                        sendBroadcast(new Intent("ACTION_PDF_LOADED").putExtra("account", loaded));
                    }
                }

                @Override
                public void postFail(APIController apiController, String errorMessage) {
                    loadFailed(account);
                }

                @Override
                public void onNetworkError() {
                    loadFailed(account);
                }

                @Override
                public void onTokenExp() {
                    loadFailed(account);
                }
            });
        } catch (Exception e) {
            Print.printMessage(e);
            loadFailed(account);
        }
    }

    private void loadFailed(Account account) {
        account.setLoadStatus(Account.LoadStatus.LOADED_FAIL);
        sendLoadStatusChange(account);
    }

    private void sendLoadStatusChange(Account account) {
        sendBroadcast(new Intent("ACTION_LOAD_STATUS_CHANGE").putExtra("account", account));
    }

    private void sendBroadcast(Intent intent) {
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }
}
