/*
 * Mutable holder that code fills through setters: number and email, the state of the detail
 * request, the financial summary, autopay record, service-request flag, and the transaction and
 * service lists. Every field starts null, or false for the flag, until its setter runs.
 */
package com.my.city.app.beans;

import com.my.city.app.utilitybilling.model.UBAccountService;
import com.my.city.app.utilitybilling.model.UBAccountTransaction;
import com.my.city.app.utilitybilling.model.UBAutoPay;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A utility-billing account of the user, with what its detail request brought (pdfInfo is the bill's PDF address).
 */
public class Account implements Serializable {

    /**
     * An explicit UID keeps the JVM from computing one from the class shape, so stored copies
     * still load after compatible changes.
     */
    private static final long serialVersionUID = 1L;
    private String accountNumber;
    private String userEmail;
    private String pdfInfo;
    /**
     * Null until a setter runs, so readers must handle null besides the three enum values.
     */
    private LoadStatus loadStatus;
    /**
     * Serializing an Account also serializes these nested objects and lists, so each non-null one
     * must be Serializable or writing fails with NotSerializableException.
     */
    private AccountFinancial accountFinancial;
    private UBAutoPay autoPayInfo;
    private boolean hasServiceRequests;
    private ArrayList<UBAccountTransaction> ubAccountTransactions;
    private ArrayList<UBAccountService> ubAccountServices;

    /**
     * Where the account's detail request stands.
     */
    public enum LoadStatus {
        /**
         * The enum has no in-between state for a retried request; a new attempt sets LOADING
         * again.
         */
        LOADING, LOADED_SUCCESS, LOADED_FAIL
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getPdfInfo() {
        return pdfInfo;
    }

    public void setPdfInfo(String pdfInfo) {
        this.pdfInfo = pdfInfo;
    }

    public LoadStatus getLoadStatus() {
        return loadStatus;
    }

    public void setLoadStatus(LoadStatus loadStatus) {
        this.loadStatus = loadStatus;
    }

    public AccountFinancial getAccountFinancial() {
        return accountFinancial;
    }

    public void setAccountFinancial(AccountFinancial accountFinancial) {
        this.accountFinancial = accountFinancial;
    }

    public UBAutoPay getAutoPayInfo() {
        return autoPayInfo;
    }

    public void setAutoPayInfo(UBAutoPay autoPayInfo) {
        this.autoPayInfo = autoPayInfo;
    }

    public boolean isHasServiceRequests() {
        return hasServiceRequests;
    }

    public void setHasServiceRequests(boolean hasServiceRequests) {
        this.hasServiceRequests = hasServiceRequests;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show here.
     */
    public void setUbAccountTransactions(ArrayList<UBAccountTransaction> ubAccountTransactions) {
        this.ubAccountTransactions = ubAccountTransactions;
    }

    public void setUBAccountServices(ArrayList<UBAccountService> ubAccountServices) {
        this.ubAccountServices = ubAccountServices;
    }
}
