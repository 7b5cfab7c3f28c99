package com.my.city.app.apicontroller;

import com.my.city.app.Print;
import com.my.city.app.beans.Account;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the user's accounts as the server sends them: each an AccountBasic object
 * {AccountNumber, EmailAddress, BillPdfUrl, ...}.
 */
public class GetAccountUserAPIController {

    /**
     * Returns null when the object is missing or has no AccountNumber.
     */
    public static Account parseUBAccountJson(JSONObject accountBasic) {
        try {
            Account account = new Account();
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

    public static ArrayList<Account> parseWasteAccountsJson(String json) {
        return parseAccounts(json);
    }

    /**
     * A JSON array of AccountBasic objects; entries that cannot be read are left out.
     */
    private static ArrayList<Account> parseAccounts(String json) {
        ArrayList<Account> accounts = new ArrayList<>();
        try {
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
