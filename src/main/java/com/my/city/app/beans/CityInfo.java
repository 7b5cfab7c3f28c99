/*
 * City configuration row holding the display name, images, address, coordinates, login options,
 * required profile fields and feature switches, plus a color scheme and a phone list. Most values
 * are plain get/set pairs. Two methods turn stored text into objects: getRestricationsArray parses
 * the restrictions JSON on every call, and getCityLocation parses the two coordinate strings into
 * a LatLng. Both log any parse error through Print.log and return null instead of throwing, so
 * callers must handle null.
 */
package com.my.city.app.beans;

import com.google.android.gms.maps.model.LatLng;
import com.my.city.app.Print;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;

/**
 * The city row of the local database: names, address, login options and feature switches.
 */
public class CityInfo {

    /**
     * Most String fields start empty. Switches such as ci_enable_home and enable_restricted_access
     * are text, so what turns them on depends on the exact value stored.
     */
    private String name = "";
    private String default_icon = "";
    private String bg_image = "";
    private String ci_enable_home = "";
    private String enable_restricted_access = "";
    private String ci_list_alignment = "";
    private String ci_street = "";
    private String ci_city = "";
    private String ci_state = "";
    private String zip = "";
    /**
     * The coordinates are kept as text and have setters only; getCityLocation is the one reader
     * and parses them on each call.
     */
    private String ci_latitude = "";
    private String ci_longitude = "";
    private String login_type = "";
    private String store_id = "";
    private String map_third_party_type = "";
    private String map_third_party_service = "";
    /**
     * Raw JSON array text. It is read only through getRestricationsArray, which parses it anew
     * each time, so changes to a returned JSONArray are never written back here.
     */
    private String restrications = "";
    /**
     * Starts null, unlike the neighboring Strings; check for null before using it.
     */
    private String countly_appkey;
    private String is_city_location_required = "";
    private String show_login_button = "";
    private String login_button_title = "";
    private String enable_language = "";
    /**
     * Also starts null, so an unset contact name is null rather than empty.
     */
    private String city_contact_name;
    /**
     * Defaults to 0 when never set.
     */
    private int login_popup_count;
    /**
     * The login and feature switches default to false, so a row that never sets one leaves that
     * option off.
     */
    private boolean web_login_enable;
    private boolean tidc_login_enable;
    private boolean insite_login_enable;
    private boolean default_popup_login_enable;
    private boolean show_login_at_start;
    private boolean user_profile_enabled;
    private boolean utility_billing_enabled;
    private boolean enable_city_contact;
    private boolean offline_storing_enable;
    private boolean first_name_required;
    private boolean last_name_required;
    private boolean email_required;
    private boolean phone_required;
    /**
     * Null until setColorCode runs; readers must check before reading colors from it.
     */
    private ColorCode colorCode;
    /**
     * Starts as an empty list, so a city with no phones iterates zero times instead of failing.
     */
    private List<CityPhoneDetails> cityPhoneDetails = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDefault_icon() {
        return default_icon;
    }

    public void setDefault_icon(String default_icon) {
        this.default_icon = default_icon;
    }

    public String getBg_image() {
        return bg_image;
    }

    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
    }

    public String getCi_enable_home() {
        return ci_enable_home;
    }

    public void setCi_enable_home(String ci_enable_home) {
        this.ci_enable_home = ci_enable_home;
    }

    public String getEnable_restricted_access() {
        return enable_restricted_access;
    }

    public void setEnable_restricted_access(String enable_restricted_access) {
        this.enable_restricted_access = enable_restricted_access;
    }

    public String getCi_list_alignment() {
        return ci_list_alignment;
    }

    public void setCi_list_alignment(String ci_list_alignment) {
        this.ci_list_alignment = ci_list_alignment;
    }

    public String getCi_street() {
        return ci_street;
    }

    public void setCi_street(String ci_street) {
        this.ci_street = ci_street;
    }

    public String getCi_city() {
        return ci_city;
    }

    public void setCi_city(String ci_city) {
        this.ci_city = ci_city;
    }

    public String getCi_state() {
        return ci_state;
    }

    public void setCi_state(String ci_state) {
        this.ci_state = ci_state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setCi_latitude(String ci_latitude) {
        this.ci_latitude = ci_latitude;
    }

    public void setCi_longitude(String ci_longitude) {
        this.ci_longitude = ci_longitude;
    }

    /**
     * The camel-cased accessor reads the underscored field login_type; the same holds for
     * store_id, the map fields and the login button fields.
     */
    public String getLoginType() {
        return login_type;
    }

    public void setLoginType(String login_type) {
        this.login_type = login_type;
    }

    public String getStoreId() {
        return store_id;
    }

    public void setStoreId(String store_id) {
        this.store_id = store_id;
    }

    public String getMapThirdPartyType() {
        return map_third_party_type;
    }

    public void setMapThirdPartyType(String map_third_party_type) {
        this.map_third_party_type = map_third_party_type;
    }

    public String getMapThirdPartyService() {
        return map_third_party_service;
    }

    public void setMapThirdPartyService(String map_third_party_service) {
        this.map_third_party_service = map_third_party_service;
    }

    /**
     * There is no getter for the raw text; it can only be read back parsed, through
     * getRestricationsArray.
     */
    public void setRestrications(String restrications) {
        this.restrications = restrications;
    }

    public String getCountly_appkey() {
        return countly_appkey;
    }

    public void setCountly_appkey(String countly_appkey) {
        this.countly_appkey = countly_appkey;
    }

    public String getIs_city_location_required() {
        return is_city_location_required;
    }

    public void setIs_city_location_required(String is_city_location_required) {
        this.is_city_location_required = is_city_location_required;
    }

    public String getShowLoginButton() {
        return show_login_button;
    }

    public void setShowLoginButton(String show_login_button) {
        this.show_login_button = show_login_button;
    }

    public String getLoginButtonTitle() {
        return login_button_title;
    }

    public void setLoginButtonTitle(String login_button_title) {
        this.login_button_title = login_button_title;
    }

    public String getEnableLanguage() {
        return enable_language;
    }

    public void setEnableLanguage(String enable_language) {
        this.enable_language = enable_language;
    }

    public String getCityContactName() {
        return city_contact_name;
    }

    public void setCityContactName(String city_contact_name) {
        this.city_contact_name = city_contact_name;
    }

    public int getLoginPopupCount() {
        return login_popup_count;
    }

    public void setLoginPopupCount(int login_popup_count) {
        this.login_popup_count = login_popup_count;
    }

    public boolean isWebLoginEnable() {
        return web_login_enable;
    }

    public void setWebLoginEnable(boolean web_login_enable) {
        this.web_login_enable = web_login_enable;
    }

    public boolean isTIDCLoginEnable() {
        return tidc_login_enable;
    }

    public void setTIDCLoginEnable(boolean tidc_login_enable) {
        this.tidc_login_enable = tidc_login_enable;
    }

    public boolean isInsiteLoginEnable() {
        return insite_login_enable;
    }

    public void setInsiteLoginEnable(boolean insite_login_enable) {
        this.insite_login_enable = insite_login_enable;
    }

    public boolean isDefaultPopupLoginEnable() {
        return default_popup_login_enable;
    }

    public void setDefaultPopupLoginEnable(boolean default_popup_login_enable) {
        this.default_popup_login_enable = default_popup_login_enable;
    }

    public boolean isShowLoginAtStart() {
        return show_login_at_start;
    }

    public void setShowLoginAtStart(boolean show_login_at_start) {
        this.show_login_at_start = show_login_at_start;
    }

    public boolean isUserProfileEnabled() {
        return user_profile_enabled;
    }

    public void setUserProfileEnabled(boolean user_profile_enabled) {
        this.user_profile_enabled = user_profile_enabled;
    }

    public boolean isUtilityBillingEnabled() {
        return utility_billing_enabled;
    }

    public void setUtilityBillingEnabled(boolean utility_billing_enabled) {
        this.utility_billing_enabled = utility_billing_enabled;
    }

    public boolean isEnableCityContact() {
        return enable_city_contact;
    }

    public void setEnableCityContact(boolean enable_city_contact) {
        this.enable_city_contact = enable_city_contact;
    }

    public boolean isOfflineStoringEnable() {
        return offline_storing_enable;
    }

    public void setOfflineStoringEnable(boolean offline_storing_enable) {
        this.offline_storing_enable = offline_storing_enable;
    }

    public boolean isFirstNameRequired() {
        return first_name_required;
    }

    public void setFirstNameRequired(boolean first_name_required) {
        this.first_name_required = first_name_required;
    }

    public boolean isLastNameRequired() {
        return last_name_required;
    }

    public void setLastNameRequired(boolean last_name_required) {
        this.last_name_required = last_name_required;
    }

    public boolean isEmailRequired() {
        return email_required;
    }

    public void setEmailRequired(boolean email_required) {
        this.email_required = email_required;
    }

    public boolean isPhoneRequired() {
        return phone_required;
    }

    public void setPhoneRequired(boolean phone_required) {
        this.phone_required = phone_required;
    }

    public ColorCode getColorCode() {
        return colorCode;
    }

    public void setColorCode(ColorCode colorCode) {
        this.colorCode = colorCode;
    }

    /**
     * Returns the live list, not a copy, so a caller that adds to it changes this object.
     */
    public List<CityPhoneDetails> getCityPhoneDetails() {
        return cityPhoneDetails;
    }

    /**
     * Replaces the list reference. Passing null undoes the empty-list default, and the getter then
     * returns null.
     */
    public void setCityPhoneDetails(List<CityPhoneDetails> cityPhoneDetails) {
        this.cityPhoneDetails = cityPhoneDetails;
    }

    /**
     * The city's restriction list, stored as JSON text; null when it is empty or not a JSON array.
     */
    public JSONArray getRestricationsArray() {
        // new JSONArray throws for text that isn't a JSON array, such as an object or bare words.
        // The catch logs it and falls through to return null.
        try {
            // Null or whitespace-only text, such as "  ", skips parsing. Because of the trim,
            // blank text gives null, not an empty array.
            if (restrications != null && restrications.trim().length() > 0)
                return new JSONArray(restrications);
        } catch (Exception e) {
            Print.log(e);
        }
        // Reached for null, blank and unparsable text alike, so callers cannot tell these cases
        // apart.
        return null;
    }

    /**
     * The city centre, or null when either coordinate is missing or not a number.
     */
    public LatLng getCityLocation() {
        // Both coordinates default to "", and Double.parseDouble("") throws NumberFormatException,
        // so a city whose location was never set yields null.
        try {
            // trim lets " 40.5 " parse as 40.5. A coordinate set to null throws
            // NullPointerException, which is caught as well. No range check is made on either
            // number here.
            return new LatLng(Double.parseDouble(ci_latitude.trim()), Double.parseDouble(ci_longitude.trim()));
        } catch (Exception e) {
            Print.log(e);
            // Any failure in either coordinate gives null, never a partial location.
            return null;
        }
    }
}
