/*
 * Loads the signed-in user's accounts. newInstance gives a controller with an empty request map,
 * postData builds the multipart call through queryList, and the base class sends it. postSuccess
 * saves the raw response_data array in AppPreference and gives the callback the accounts read from
 * it. The static parsers read the same array format from any JSON text.
 */
package com.my.city.app.apicontroller;

import android.content.Context;

import com.google.gson.JsonObject;
import com.my.city.app.Print;
import com.my.city.app.apicontroller.apicaller.APIConstant;
import com.my.city.app.beans.Account;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the user's accounts as the server sends them: each an AccountBasic object
 * {AccountNumber, EmailAddress, BillPdfUrl, ...}. As a call, it fetches the signed-in user's utility
 * accounts (response_code 1 means success), keeps them in AppPreference and gives the callback an
 * ArrayList of Account.
 */
public class GetAccountUserAPIController extends APIController<JsonObject> {

    public GetAccountUserAPIController(Context context) {
        super(context);
    }

    public static GetAccountUserAPIController newInstance(Context context) {
        GetAccountUserAPIController controller = new GetAccountUserAPIController(context);
        controller.resetRequestObject();
        return controller;
    }

    public GetAccountUserAPIController postData() {
        queryList();
        return this;
    }

    @Override
    public void queryList() {
        // Parts go into the stored map under fixed keys, so a retry through queryList overwrites
        // them instead of adding copies.
        cancelWebService();
        addPart("city_id", Utils.city_UDID);
        addPart("device_id", Constants.android_DeviceId);
        addPart("api_version", "6.0");
        AppPreference preference = AppPreference.getInstance(context);
        // A web-login session is preferred, and a logged-out user sends no session_key.
        if (preference.isHasWebLoginSession() && preference.isUserLogin()) {
            addPart("session_key", preference.getWebLoginSession());
        } else if (preference.hasSessionData() && preference.isUserLogin()) {
            addPart("session_key", preference.getSessionId());
        }
        service = WebServiceController.getInstance(context).createGetMainAPICaller().callURL(APIConstant
                .getAccountUserAPI(), createRequest());
    }

    @Override
    protected void postSuccess(JsonObject result) {
        if (result.has("response_code") && result.get("response_code").getAsInt() == 1
                && result.has("response_data") && result.get("response_data").isJsonArray()) {
            // The array is kept as JSON text, so the text saved to AppPreference is the same text
            // that is parsed for the callback.
            String accounts = result.get("response_data").toString();
            AppPreference.getInstance(context).saveUBAccounts(accounts);
            if (callback != null)
                callback.postSuccess(parseUserAccountsJson(accounts));
        } else {
            // If the server sent no message, the callback gets an empty string.
            postCallbackFail(result.has("response_message") ? result.get("response_message").getAsString() : "");
        }
    }

    /**
     * Returns null when the object is missing or has no AccountNumber.
     */
    public static Account parseUBAccountJson(JSONObject accountBasic) {
        try {
            Account account = new Account();
            // Email and bill PDF URL fall back to an empty string, so the account number is the
            // only required field.
            account.setAccountNumber(accountBasic.getString("AccountNumber"));
            account.setUserEmail(accountBasic.optString("EmailAddress", ""));
            account.setPdfInfo(accountBasic.optString("BillPdfUrl", ""));
            return account;
        } catch (Exception e) {
            Print.printMessage(e);
        }
        return null;
    }

    public static ArrayList<Account> parseUserAccountsJson(String json) {
        return parseAccounts(json);
    }

    /**
     * Waste accounts go through the same parser, so both lists expect the AccountBasic layout.
     */
    public static ArrayList<Account> parseWasteAccountsJson(String json) {
        return parseAccounts(json);
    }

    /**
     * A JSON array of AccountBasic objects; entries that cannot be read are left out.
     */
    private static ArrayList<Account> parseAccounts(String json) {
        ArrayList<Account> accounts = new ArrayList<>();
        try {
            // Text that is not a JSON array gives an empty list. Example:
            // [{"AccountNumber":"12"},{"EmailAddress":"a"},5] yields one Account. The second entry
            // lacks AccountNumber, and the third is not an object, so optJSONObject returns null;
            // both therefore parse to null and are left out.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                Account account = parseUBAccountJson(array.optJSONObject(i));
                if (account != null)
                    accounts.add(account);
            }
        } catch (Exception e) {
            Print.printMessage(e);
        }
        return accounts;
    }
}
