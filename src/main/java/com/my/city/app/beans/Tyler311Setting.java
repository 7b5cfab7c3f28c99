/*
 * Read-only holder of four contact-field flags; with no constructor or setters, each flag stays
 * false unless a reflection-based reader writes the private fields.
 */
package com.my.city.app.beans;

/**
 * Which contact fields the issue-reporting service requires.
 */
public class Tyler311Setting {

    /**
     * Field names are snake_case, so anything filling them by field name must use these spellings,
     * not the getter names.
     */
    private boolean first_name_required;
    private boolean last_name_required;
    private boolean email_address_required;
    private boolean phone_number_required;

    public boolean isFirstNameRequired() {
        return first_name_required;
    }

    public boolean isLastNameRequired() {
        return last_name_required;
    }

    public boolean isEmailAddressRequired() {
        return email_address_required;
    }

    public boolean isPhoneNumberRequired() {
        return phone_number_required;
    }
}
