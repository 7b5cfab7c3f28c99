/*
 * Serializable record of one account's money figures: the balance, itemized balance, pending
 * activity and statement balance, plus the due date, the account id and the current bill's
 * transaction id.
 */
package com.my.city.app.beans;

import java.io.Serializable;
import java.util.Date;

/**
 * Balances and the current bill of one utility-billing account.
 */
public class AccountFinancial implements Serializable {

    private static final long serialVersionUID = 1L;
    private String accountId;
    /**
     * The doubles default to 0.0, so an unset balance reads as zero, not as missing.
     */
    private double balance;
    private double itemizedBalance;
    private double pendingActivity;
    private double statementBalance;
    /**
     * Date is mutable and stored by reference; the caller's later changes to it show here.
     */
    private Date dueDate;
    private String currentBillTransactionId;

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setItemizedBalance(double itemizedBalance) {
        this.itemizedBalance = itemizedBalance;
    }

    public void setPendingActivity(double pendingActivity) {
        this.pendingActivity = pendingActivity;
    }

    public void setStatementBalance(double statementBalance) {
        this.statementBalance = statementBalance;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    public void setCurrentBillTransactionId(String currentBillTransactionId) {
        this.currentBillTransactionId = currentBillTransactionId;
    }
}
