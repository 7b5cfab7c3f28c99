package com.my.city.app.utilitybilling.model;

import java.io.Serializable;

/**
 * A saved payment method of the user for utility billing.
 */
public class UBPaymentMethod implements Serializable {

    private static final long serialVersionUID = 1L;
}
