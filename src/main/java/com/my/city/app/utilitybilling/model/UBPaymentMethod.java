/*
 * Serializable holder of a saved payment method. The id is what the payment and autopay requests
 * send, and the name and last four form the text of its list row.
 */
package com.my.city.app.utilitybilling.model;

import java.io.Serializable;

/**
 * A saved payment method of the user for utility billing.
 */
public class UBPaymentMethod implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String lastFour;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastFour() {
        return lastFour;
    }

    public void setLastFour(String lastFour) {
        this.lastFour = lastFour;
    }
}
