package com.my.city.app.utilitybilling.model;

import java.io.Serializable;

/**
 * The autopay enrolment of a utility-billing account.
 */
public class UBAutoPay implements Serializable {

    private static final long serialVersionUID = 1L;
}
