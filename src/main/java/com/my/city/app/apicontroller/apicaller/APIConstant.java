/*
 * Builds every endpoint address by appending a fixed path to one base URL. The base URL is looked
 * up from a system property on each call, so changing the property redirects later calls without
 * rebuilding anything here. getBaseUrl makes the address end with a slash, so paths such as
 * api/login can be appended directly and Retrofit accepts it as a base.
 */
package com.my.city.app.apicontroller.apicaller;

/**
 * The city server's endpoints. The server address is a setting: the system property
 * {@value #SERVER_URL_PROPERTY} (runs and tests point it at the replacement server on loopback).
 */
public class APIConstant {

    public static final String SERVER_URL_PROPERTY = "city.server.url";

    public static String getBaseUrl() {
        // With the property unset, this falls back to the loopback default on port 8080.
        String url = System.getProperty(SERVER_URL_PROPERTY, "http://localhost:8080/");
        // A value ending in ":9000" gets "/" added, so the login endpoint becomes that value plus
        // "/api/login". A value that already ends in "/" is returned as is.
        return url.endsWith("/") ? url : url + "/";
    }

    public static String getDatabaseCacheUrl() {
        return getBaseUrl() + "api/get_main";
    }

    public static String getNotificationAPI() {
        return getBaseUrl() + "api/notifications";
    }

    public static String updateNotificationStatusAPI() {
        return getBaseUrl() + "api/notification_status";
    }

    public static String languageSelectionAPI() {
        return getBaseUrl() + "api/language";
    }

    /**
     * Each getter re-reads the property, so two calls can return different hosts if the property
     * changes between them.
     */
    public static String getApiGetUBAccountDetail() {
        return getBaseUrl() + "api/ub_account_detail";
    }

    public static String getUserLoginAPI() {
        return getBaseUrl() + "api/login";
    }

    public static String getUserLogoutAPI() {
        return getBaseUrl() + "api/logout";
    }

    public static String getReportedIssueDetailAPI() {
        return getBaseUrl() + "api/reported_issue_detail";
    }

    public static String getReportedIssuesAPI() {
        return getBaseUrl() + "api/reported_issues";
    }

    public static String getOpinionsAPI() {
        return getBaseUrl() + "api/opinions";
    }

    public static String getRaiCategoriesAPI() {
        return getBaseUrl() + "api/rai_categories";
    }

    public static String getSubmitReportAPI() {
        return getBaseUrl() + "api/submit_report";
    }

    public static String getWasteAccountAPI() {
        return getBaseUrl() + "api/waste_account";
    }

    /**
     * Path names and method names don't always match, so check the string and not the method name
     * when the server path matters. Here the autopay info goes to ub_autopay, and
     * getAccountUserAPI below goes to ub_accounts.
     */
    public static String getAutoPayInfoAPI() {
        return getBaseUrl() + "api/ub_autopay";
    }

    public static String getAccountUserAPI() {
        return getBaseUrl() + "api/ub_accounts";
    }

    public static String getAutoPayEnrollAPI() {
        return getBaseUrl() + "api/ub_autopay_enroll";
    }

    public static String getAutoPayCancelAPI() {
        return getBaseUrl() + "api/ub_autopay_cancel";
    }

    public static String getPaymentMethodsAPI() {
        return getBaseUrl() + "api/ub_payment_methods";
    }

    public static String getIncodeSiteSettingsAPI() {
        return getBaseUrl() + "api/incode_site_settings";
    }

    public static String getRegisterDeviceAPI() {
        return getBaseUrl() + "api/register_device";
    }

    public static String getMyRequestPatrolAPI() {
        return getBaseUrl() + "api/my_request_patrol";
    }

    public static String getUBPaymentAPI() {
        return getBaseUrl() + "api/ub_payment";
    }

    public static String getUBServiceRequestAPI() {
        return getBaseUrl() + "api/ub_service_request";
    }

    public static String getLinkAccountAPI() {
        return getBaseUrl() + "api/ub_link_account";
    }

    /** The city's web pages: sign-in, profile, and the pages they lead to (web/signed_in, ...). */
    public static String getWebPage(String page) {
        // page is appended unchanged, so a leading slash or a query string in it passes straight
        // into the URL.
        return getBaseUrl() + "web/" + page;
    }
}
