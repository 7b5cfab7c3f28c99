/*
 * Serializable record of one account transaction, written only through its setters, so it can be
 * placed in a Bundle or Intent. The amount is kept as a double and the date as a java.util.Date.
 */
package com.my.city.app.utilitybilling.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One transaction of a utility-billing account.
 */
public class UBAccountTransaction implements Serializable {

    /**
     * Version of the serialized form; data written under another value fails to read back.
     */
    private static final long serialVersionUID = 1L;
    private double transactionAmount;
    private String transactionType;
    private String transactionId;
    private Date transactionDate;
    private String accountNumber;
    private String userEmail;

    public void setTransactionAmount(double transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransactionDate(Date transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }
}
