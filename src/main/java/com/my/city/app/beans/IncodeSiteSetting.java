/*
 * Two boolean payment switches. Both default to false, so until a setter runs the site allows
 * neither online payment nor more than one account per transaction.
 */
package com.my.city.app.beans;

/**
 * Payment switches of one utility-billing site.
 */
public class IncodeSiteSetting {

    private boolean allowOnlinePayments;
    private boolean allowMultipleAccountsPerTransaction;

    public boolean isAllowOnlinePayments() {
        return allowOnlinePayments;
    }

    public void setAllowOnlinePayments(boolean allowOnlinePayments) {
        this.allowOnlinePayments = allowOnlinePayments;
    }

    public boolean isAllowMultipleAccountsPerTransaction() {
        return allowMultipleAccountsPerTransaction;
    }

    public void setAllowMultipleAccountsPerTransaction(boolean allowMultipleAccountsPerTransaction) {
        this.allowMultipleAccountsPerTransaction = allowMultipleAccountsPerTransaction;
    }
}
