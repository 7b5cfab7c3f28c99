package com.my.city.app.wastercalendar.beans;

import java.io.Serializable;

/**
 * A waste-collection zone found for an address.
 */
public class WasteAddressZone implements Serializable {

    private static final long serialVersionUID = 1L;
}
