package com.my.city.app.requestpatrol.model;

import java.io.Serializable;

/**
 * One note in the history of a patrol request.
 */
public class RPHistory implements Serializable {

    private static final long serialVersionUID = 1L;
}
