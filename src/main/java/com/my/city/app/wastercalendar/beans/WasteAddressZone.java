/*
 * Holds the id and name of a waste-collection zone, read from a JSON object's zone_id and
 * zone_name keys or left empty by the no-argument constructor.
 */
package com.my.city.app.wastercalendar.beans;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A waste-collection zone found for an address.
 */
public class WasteAddressZone implements Serializable {

    private static final long serialVersionUID = 1L;

    private String zoneId = "";
    private String zoneName = "";

    public WasteAddressZone() {
    }

    public WasteAddressZone(JSONObject json) {
        // optString yields an empty string when a key is missing.
        zoneId = json.optString("zone_id");
        zoneName = json.optString("zone_name");
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }
}
