/*
 * Serializable holder for one service of an account, filled through its setters. Being
 * Serializable, it can be placed in a Bundle or an Intent extra. The coordinates are kept as text,
 * not as numbers.
 */
package com.my.city.app.utilitybilling.model;

import java.io.Serializable;

/**
 * One service (meter) of a utility-billing account.
 */
public class UBAccountService implements Serializable {

    /**
     * Version of the serialized form; it needs changing along with any incompatible field change,
     * or older serialized data will no longer read back.
     */
    private static final long serialVersionUID = 1L;
    private String meterGroup;
    private String accountIdentifier;
    private String serviceDescription;
    private boolean isSmartMeter;
    private String remoteReadId;
    private String serviceId;
    private String latitude;
    private String longitude;

    public void setMeterGroup(String meterGroup) {
        this.meterGroup = meterGroup;
    }

    public void setAccountIdentifier(String accountIdentifier) {
        this.accountIdentifier = accountIdentifier;
    }

    public void setServiceDescription(String serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    public void setIsSmartMeter(boolean isSmartMeter) {
        this.isSmartMeter = isSmartMeter;
    }

    public void setRemoteReadId(String remoteReadId) {
        this.remoteReadId = remoteReadId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
