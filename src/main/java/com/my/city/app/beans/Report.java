package com.my.city.app.beans;

import java.io.Serializable;

/**
 * A report of the current user (only its type is used so far).
 */
public class Report implements Serializable {

    private static final long serialVersionUID = 1L;
}
