/*
 * Requests utility billing details for one or more accounts and turns the reply into Account
 * objects. A caller uses newInstance, then postData with one account or a list.
 * createRequestForAPICall packs the account numbers and session key into a JSON string under the
 * POST_JSON multipart field, and queryList sends a request to the account detail URL. postSuccess
 * hands the raw JsonObject to ParseAsyncTask, which checks response_code in the background, parses
 * response_data through parseGetUBAccountDetailResponse, and reports either the list or a failure
 * to the callback on the main thread. The static parse helpers take plain strings or JSONObjects
 * and use no controller state.
 */
package com.my.city.app.apicontroller;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.my.city.app.Print;
import com.my.city.app.apicontroller.apicaller.APIConstant;
import com.my.city.app.beans.Account;
import com.my.city.app.beans.AccountFinancial;
import com.my.city.app.utilitybilling.model.UBAccountService;
import com.my.city.app.utilitybilling.model.UBAccountTransaction;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.Functions;
import com.my.city.app.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetUBAccountDetailAPIController extends APIController<JsonObject> {

    /**
     * Set only by the single-account postData; when it is non-empty, a failed parse reports this
     * number instead of the server's message.
     */
    private String accountNumber;

    public GetUBAccountDetailAPIController(Context context) {
        super(context);
    }

    public static GetUBAccountDetailAPIController newInstance(Context context) {
        GetUBAccountDetailAPIController controller = new GetUBAccountDetailAPIController(context);
        controller.resetRequestObject();
        return controller;
    }

    @Override
    public void queryList() {
        // Cancels any running call before starting the new one, then posts to the UB account
        // detail URL with the map from createRequest().
        cancelWebService();
        service = WebServiceController.getInstance(context).createGetMainAPICaller().callURL(APIConstant
                        .getApiGetUBAccountDetail()
                , createRequest());
    }

    @Override
    protected void postSuccess(JsonObject responseJson) {
        try {
            // The callback and account number are copied into the task now; an exception while
            // starting the task is only logged, and no callback fires.
            ParseAsyncTask task = new ParseAsyncTask();
            task.setAPIController(this);
            task.setCallback(callback);
            task.setAccountNumber(accountNumber);
            task.execute(responseJson);

        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    /**
     * Static nested task, so it has no implicit link to the controller; it keeps an explicit
     * reference only to pass to postFail.
     */
    public static class ParseAsyncTask extends AsyncTask<JsonObject, Void, ArrayList<Account>> {

        private WebControllerCallback callback;
        private GetUBAccountDetailAPIController apiController;
        private String responseMessage;
        private String accountNumber;

        @Override
        protected ArrayList<Account> doInBackground(JsonObject... params) {
            ArrayList<Account> response = null;
            responseMessage = "";
            // Starts at 0, so a missing response_code counts as failure; only the value 1 leads to
            // parsing.
            int responseCode = 0;

            JsonObject responseJson = params[0];

            if (responseJson.has("response_code"))
                responseCode = responseJson.get("response_code").getAsInt();
            if (responseJson.has("response_message"))
                responseMessage = responseJson.get("response_message").getAsString();

            if (responseCode == 1) {

                try {
                    if (responseJson.has("response_data")) {
                        JsonArray responseData = responseJson.getAsJsonArray("response_data");
                        // An empty response_data array falls through and returns null, which
                        // onPostExecute treats as a failure.
                        if (responseData != null && responseData.size() != 0)
                            return parseGetUBAccountDetailResponse(responseData.toString());
                    }
                } catch (Exception e) {
                    Print.printMessage(e);
                }

            }

            // Null here covers every failure: a code other than 1, missing or empty data, or an
            // exception while reading it.
            return response;
        }

        @Override
        protected void onPostExecute(ArrayList<Account> response) {
            // Runs on the main thread. A non-null list succeeds even when it is empty, which
            // happens when no element yielded an account. Otherwise a stored account number is
            // passed as the failure message ahead of responseMessage.
            if (response != null) {
                callback.postSuccess(response);
            } else if (!TextUtils.isEmpty(accountNumber)) {
                callback.postFail(getAPIController(), accountNumber);
            } else {
                callback.postFail(getAPIController(), responseMessage);
            }
        }

        public WebControllerCallback getCallback() {
            return callback;
        }

        public void setCallback(WebControllerCallback callback) {
            this.callback = callback;
        }

        public GetUBAccountDetailAPIController getAPIController() {
            return apiController;
        }

        public void setAPIController(GetUBAccountDetailAPIController apiController) {
            this.apiController = apiController;
        }

        public void setAccountNumber(String accountNumber) {
            this.accountNumber = accountNumber;
        }
    }

    /**
     * Each array element yields at most one Account. ub_detail.AccountBasic is parsed by
     * GetAccountUserAPIController, then financial, transaction and service data are attached.
     * Elements without ub_detail, or whose AccountBasic does not parse, add nothing. Any exception
     * discards all accounts parsed so far and returns null; for example, input that is not a JSON
     * array gives null rather than an empty list.
     */
    public static ArrayList<Account> parseGetUBAccountDetailResponse(String jsonArrayData) {
        ArrayList<Account> response = null;
        try {
            // Created per call and shared by every due date and transaction date in this parse;
            // SimpleDateFormat is not thread-safe, and each call gets its own instance.
            SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            JSONArray dataJsonArray = new JSONArray(jsonArrayData);

            response = new ArrayList<>();
            for (int i = 0; i < dataJsonArray.length(); i++) {
                Account account = null;
                JSONObject dataJsonObject = dataJsonArray.optJSONObject(i);
                if (dataJsonObject != null) {
                    if (dataJsonObject.has("ub_detail")) {
                        JSONObject ubDetailObj = dataJsonObject.optJSONObject("ub_detail");
                        // If ub_detail is present but is not an object, ubDetailObj is null, the
                        // next call throws, and the whole parse returns null.
                        JSONObject accountObj = ubDetailObj.optJSONObject("AccountBasic");
                        account = GetAccountUserAPIController.parseUBAccountJson(accountObj);

                        if (account != null) {
                            if (ubDetailObj.has("AccountFinancial")) {
                                JSONObject accountFinancialObj = ubDetailObj.optJSONObject("AccountFinancial");
                                AccountFinancial financial = parseAccountFinancialJsonObject(accountFinancialObj);
                                if (financial != null) {
                                    // statement_balance, due_date and current_bill_transaction_id
                                    // come from ub_detail itself, not from AccountFinancial, and
                                    // are merged in here; an empty due_date leaves the due date
                                    // unset.
                                    financial.setStatementBalance(Functions.parseDouble(ubDetailObj.optString("statement_balance")));
                                    if (ubDetailObj.optString("due_date").length() > 0)
                                        financial.setDueDate(Functions.parseDateTime(dateTimeFormat, ubDetailObj.optString("due_date")));
                                    financial.setCurrentBillTransactionId(ubDetailObj.optString("current_bill_transaction_id", ""));
                                    account.setAccountFinancial(financial);
                                }
                            }

                            if (ubDetailObj.has("AccountTransactions")) {
                                ArrayList<UBAccountTransaction> accountTransactions = new ArrayList<>();
                                JSONArray transactionsJsonArr = ubDetailObj.optJSONArray("AccountTransactions");
                                if (transactionsJsonArr != null) {
                                    for (int k = 0; k < transactionsJsonArr.length(); k++) {
                                        JSONObject jsonObject = transactionsJsonArr.optJSONObject(k);
                                        if (jsonObject != null) {
                                            UBAccountTransaction transaction = parseUBTransactionObject(jsonObject
                                                    , dateTimeFormat);
                                            if (transaction != null) {
                                                // Each transaction takes the account number and user
                                                // email of the account it was listed under.
                                                transaction.setAccountNumber(account.getAccountNumber());
                                                transaction.setUserEmail(account.getUserEmail());
                                                accountTransactions.add(transaction);
                                            }
                                        }
                                    }
                                }
                                // Set whenever the key exists, even if the array was missing or
                                // empty, in which case the account gets an empty list.
                                account.setUbAccountTransactions(accountTransactions);
                            }

                            if (ubDetailObj.has("AccountServices")) {
                                ArrayList<UBAccountService> ubAccountServices = new ArrayList<>();
                                JSONArray servicesJsonArr = ubDetailObj.optJSONArray("AccountServices");
                                if (servicesJsonArr != null) {
                                    for (int k = 0; k < servicesJsonArr.length(); k++) {
                                        JSONObject jsonObject = servicesJsonArr.optJSONObject(k);
                                        if (jsonObject != null) {
                                            UBAccountService accountService = parseUBAccountServiceObject(jsonObject);
                                            ubAccountServices.add(accountService);
                                        }
                                    }
                                }
                                account.setUBAccountServices(ubAccountServices);
                            }
                        }
                    }

                    // Autopay info is attached only to an account built from ub_detail in this
                    // same element; without one, ub_autopay is ignored.
                    if (dataJsonObject.has("ub_autopay")) {
                        if (account != null) {
                            if (dataJsonObject.optJSONObject("ub_autopay") != null)
                                account.setAutoPayInfo(GetAutoPayInfoAPIController.parseAutoPayInfo(dataJsonObject
                                        .optJSONObject("ub_autopay").toString()));
                        }

                    }

                }
                if (account != null)
                    response.add(account);
            }


        } catch (Exception e) {
            Print.printMessage(e);
            return null;
        }

        return response;
    }

    /**
     * Returns null for null or empty input or any parse error. getJSONObject throws on an element
     * that is not an object, so one bad element fails the whole list, unlike the loops above,
     * which skip such elements.
     */
    public static ArrayList<UBAccountService> parseUBAccountServices(String jsonArrayData) {
        if (TextUtils.isEmpty(jsonArrayData))
            return null;

        try {

            ArrayList<UBAccountService> servicesList = new ArrayList<>();
            JSONArray servicesJsonArr = new JSONArray(jsonArrayData);
            for (int k = 0; k < servicesJsonArr.length(); k++) {
                JSONObject jsonObject = servicesJsonArr.getJSONObject(k);
                UBAccountService accountService = parseUBAccountServiceObject(jsonObject);
                servicesList.add(accountService);
            }
            return servicesList;

        } catch (Exception e) {
            Print.printMessage(e);
        }

        return null;
    }

    /**
     * Missing string fields become "", since optString without a fallback also returns "" for
     * absent keys; IsSmartMeter defaults to false.
     */
    public static UBAccountService parseUBAccountServiceObject(JSONObject jsonObject) {
        try {
            UBAccountService accountService = new UBAccountService();
            accountService.setMeterGroup(jsonObject.optString("MeterGroup", ""));
            accountService.setAccountIdentifier(jsonObject.optString("AccountId", ""));
            accountService.setServiceDescription(jsonObject.optString("Description", ""));
            accountService.setIsSmartMeter(jsonObject.optBoolean("IsSmartMeter", false));
            accountService.setRemoteReadId(jsonObject.optString("RemoteReadId", ""));
            accountService.setServiceId(jsonObject.optString("Id"));
            accountService.setLatitude(jsonObject.optString("Latitude"));
            accountService.setLongitude(jsonObject.optString("Longitude"));
            return accountService;
        } catch (Exception e) {
            Print.printMessage(e);
        }
        return null;
    }

    private static UBAccountTransaction parseUBTransactionObject(JSONObject jsonObject, SimpleDateFormat
            dateFormat) {

        try {
            UBAccountTransaction transaction = new UBAccountTransaction();
            // A missing Amount defaults to "0.0" before Functions.parseDouble; a missing Date is
            // passed to parseDateTime as "".
            transaction.setTransactionAmount(Functions.parseDouble(jsonObject.optString("Amount", "0.0")));
            transaction.setTransactionType(jsonObject.optString("TransactionType", ""));
            transaction.setTransactionId(jsonObject.optString("Id", ""));
            transaction.setTransactionDate(Functions.parseDateTime(dateFormat, jsonObject.optString("Date")));
            return transaction;
        } catch (Exception e) {
            Print.printMessage(e);
        }

        return null;
    }

    /**
     * Returns null only for null input, which the caller treats as no financial data; missing
     * numbers default to 0.0.
     */
    public static AccountFinancial parseAccountFinancialJsonObject(JSONObject jsonObject) {
        if (jsonObject != null) {
            AccountFinancial financial = new AccountFinancial();
            financial.setAccountId(jsonObject.optString("AccountId", ""));
            financial.setBalance(jsonObject.optDouble("Balance", 0.0));
            financial.setItemizedBalance(jsonObject.optDouble("ItemizedBalance", 0.0));
            financial.setPendingActivity(jsonObject.optDouble("PendingActivity", 0.0));
            return financial;
        }
        return null;
    }

    /**
     * Records this account's number so a failure can name it; the list overload leaves
     * accountNumber unchanged.
     */
    public GetUBAccountDetailAPIController postData(Account account) {
        ArrayList<Account> accounts = new ArrayList<>();
        accountNumber = account.getAccountNumber();
        accounts.add(account);
        createRequestForAPICall(accounts);
        queryList();
        return this;
    }

    public GetUBAccountDetailAPIController postData(ArrayList<Account> accounts) {
        createRequestForAPICall(accounts);
        queryList();
        return this;
    }

    /**
     * Builds the JSON body: city_id, device_id, api_version, session_key (web session first, only
     * when logged in) and account_numbers in list order. For example, accounts A then B give
     * "account_numbers":["A","B"]. A JSON error is logged, and whatever was put before it is still
     * sent.
     */
    public HashMap<String, RequestBody> createRequestForAPICall(ArrayList<Account> accountList) {
        JSONObject postRequestObj = new JSONObject();
        try {
            postRequestObj.put("city_id", Utils.city_UDID);
            postRequestObj.put("device_id", Constants.android_DeviceId);
            postRequestObj.put("api_version", "6.0");

            if (AppPreference.getInstance(context).isHasWebLoginSession() && AppPreference.getInstance(context).isUserLogin()) {
                postRequestObj.put("session_key", AppPreference.getInstance(context).getWebLoginSession());
            } else if (AppPreference.getInstance(context).hasSessionData() && AppPreference.getInstance(context).isUserLogin()) {
                postRequestObj.put("session_key", AppPreference.getInstance(context).getSessionId());
            }

            JSONArray accountNumberArr = new JSONArray();
            for (int i = 0; i < accountList.size(); i++) {
                accountNumberArr.put(accountList.get(i).getAccountNumber());
            }
            postRequestObj.put("account_numbers", accountNumberArr);

        } catch (Exception e) {
            Print.printMessage(e);
        }
        // The JSON string is added on top of the base createRequest() fields under POST_JSON.
        HashMap<String, RequestBody> requestObject = createRequest();
        requestObject.put("POST_JSON", RequestBody.create(MediaType.parse("multipart/form-data"), postRequestObj.toString()));
        return requestObject;
    }
}
