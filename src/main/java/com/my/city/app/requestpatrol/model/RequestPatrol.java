package com.my.city.app.requestpatrol.model;

import java.io.Serializable;

/**
 * One request of the user for a patrol.
 */
public class RequestPatrol implements Serializable {

    private static final long serialVersionUID = 1L;
}
