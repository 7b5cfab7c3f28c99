/*
 * Groups the people named in one crime record into separate victim, offender and witness lists.
 */
package com.my.city.app.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CrimeInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Each list starts empty, and each getter returns the list itself, so a caller that adds to it
     * changes this record.
     */
    private List<Victim> victim_info = new ArrayList<>();
    private List<Offender> offender_info = new ArrayList<>();
    private List<Witness> witness_info = new ArrayList<>();

    public List<Victim> getVictim_info() {
        return victim_info;
    }

    public List<Offender> getOffender_info() {
        return offender_info;
    }

    public List<Witness> getWitness_info() {
        return witness_info;
    }
}
