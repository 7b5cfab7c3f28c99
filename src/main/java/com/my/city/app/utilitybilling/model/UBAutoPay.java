/*
 * Serializable holder of an account's autopay state. Its payment method id is compared with
 * UBPaymentMethod ids to preselect a method.
 */
package com.my.city.app.utilitybilling.model;

import java.io.Serializable;

/**
 * The autopay enrolment of a utility-billing account.
 */
public class UBAutoPay implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * false by default, so a new object reads as not enrolled.
     */
    private boolean enrolled;
    private String paymentMethodId;

    public boolean isEnrolled() {
        return enrolled;
    }

    public void setEnrolled(boolean enrolled) {
        this.enrolled = enrolled;
    }

    public String getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(String paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }
}
