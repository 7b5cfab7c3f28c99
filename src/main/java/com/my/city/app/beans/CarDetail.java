/*
 * Holds a vehicle's make, models and colors as Strings that start empty. There are no setters, so
 * only deserialization or reflection can fill them.
 */
package com.my.city.app.beans;

import java.io.Serializable;

public class CarDetail implements Serializable {

    private static final long serialVersionUID = 1L;
    private String make = "";
    private String models = "";
    private String colors = "";

    public String getMake() {
        return make;
    }

    public String getModels() {
        return models;
    }

    public String getColors() {
        return colors;
    }
}
