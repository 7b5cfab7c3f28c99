/*
 * Keeps app state in one private SharedPreferences file, reached through a single shared instance,
 * under fixed string keys. It holds first-run and login flags, session JSON, cached account and
 * settings JSON, notification data and the half-filled contents of several report forms. Public
 * methods are thin typed getters, setters and removers over private helpers such as setBoolean,
 * getString, setList and getObject, and each write opens an editor and calls apply. Form fields
 * are saved either as groups of keys written by one editor and read back as positional String
 * arrays, or as Gson JSON lists and objects. Some checks combine several keys: isUserLogin joins
 * the stored login flag with the saved login type, and checkUserLogin picks which check to run
 * from a CityInfo.
 */
package com.my.city.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.my.city.app.MainActivity;
import com.my.city.app.Print;
import com.my.city.app.R;
import com.my.city.app.apicontroller.GetAccountUserAPIController;
import com.my.city.app.apicontroller.GetIncodeSiteSettingsAPIController;
import com.my.city.app.apicontroller.WebServiceController;
import com.my.city.app.beans.Account;
import com.my.city.app.beans.CityInfo;
import com.my.city.app.beans.Commender;
import com.my.city.app.beans.FormData;
import com.my.city.app.beans.IncodeSiteSetting;
import com.my.city.app.beans.MenuSerializerAdapter;
import com.my.city.app.beans.Menus;
import com.my.city.app.beans.NotificationBean;
import com.my.city.app.beans.Offender;
import com.my.city.app.beans.Victim;
import com.my.city.app.beans.Witness;
import com.my.city.app.utilitybilling.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppPreference
{
    /**
     * Backing store opened in the constructor from the file named by pref_name; every getter and
     * setter below reads or writes through it.
     */
    private SharedPreferences preferences;
    /**
     * The cached single instance that getInstance hands out; once set it is reused for the rest of
     * the process.
     */
    private static AppPreference pref;
    /**
     * Context kept from the first getInstance call; getCityName uses it to load the default name
     * from string resources.
     */
    private Context mContext;

    /**
     * Key texts are what is persisted on the device, so changing any of these strings makes
     * earlier saved values unreachable even though the constant name stays the same.
     */
    private static final String KEY_CITY_NAME = "city_name";
    private static String TAG = "AppPreference";
    private static final String KEY_IS_USER_LOGIN = "is_user_login";
    private static final String KEY_MY_REPORT = "MyReport";
    private static final String KEY_SESSION_DATA = "session_data";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_STORE_ID = "store_id";
    private static final String KEY_USER_INFO_REQUIRED = "user_info_required";
    private static final String KEY_LOGIN_USER_INFO = "login_user_info";
    private static final String KEY_SESSION_ID = "session_id";
    private static final String KEY_WEB_SESSION = "web_session";
    private static final String KEY_BUSINESS_CATEGORY_BG = "BUSINESS_CATEGORY_BG";
    /**
     * Also used as part of the per-version update keys built in setAskForUpdate and
     * getAskForUpdate, so changing the city id changes which "update asked" flags are seen.
     */
    private static final String KEY_CITY_ID = "CITYID";

    /**
     * Private so that instances come only from getInstance; pref_name is already set here because
     * field initializers run before the constructor body.
     */
    private AppPreference(Context context)
    {
        preferences = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        mContext = context;
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards, so the context
     * passed on later calls is ignored.
     */
    public static AppPreference getInstance(Context context)
    {
        if (pref == null)
        {
            pref = new AppPreference(context);
        }
        return pref;
    }

    /**
     * Name of the preferences file; all keys in this class live in this one file in private mode.
     */
    final String pref_name = "com.mycity_preference";

    private static final String KEY_FIRST_TIME_OPEN_APP = "FIRST_TIME_OPEN_APP";
    private static final String KEY_FIRST_TIME_SIGN_IN = "FIRST_TIME_SIGN_IN";
    private static final String KEY_LOGGED_IN_FROM_REGISTER = "LOGGED_IN_FROM_REGISTER";
    private static final String KEY_MULTIPLE_ACCOUNT_SELECTED_OPTIONS = "MULTIPLE_ACCOUNT_SELECTED_OPTIONS";
    private static final String KEY_ONE_TIME_LOGIN_DIALOG = "ONE_TIME_LOGIN_DIALOG";
    private static final String KEY_HAVE_CREDENTIAL = "HAVE_CREDENTIAL";
    private static final String KEY_DB_API_TIMESTAMP = "DB_API_TIMESTAMP";
    private static final String KEY_DB_DOWNLOAD_STATUS = "DB_DOWNLOAD_STATUS";
    private static final String KEY_APP_UPDATE_STATUS = "APP_UPDATE_STATUS";

    private static final String KEY_MY_REPORT_TIMESTAMP = "myreport_timestamp";
    private static final String KEY_IS_OFFLINE_STORING_ENABLE = "isOfflineStoringEnable";
    private static final String KEY_FILTERED_ISSUE_TYPE_IDS = "filtered_issue_type_ids";

    private static final String KEY_APP_OPEN = "APP_OPEN";
    private static final String KEY_SAVE_NEW_KML_FILE = "SAVE_NEW_KMLFILE";
    private static final String KEY_DASHBOARD_TYPE = "DASHBOARD_TYPE";
    private static final String KEY_DB_VERSION = "DB_VERSION";
    private static final String KEY_RAI_LOC_RADIO = "RAI_LOC_RADIO";
    private static final String KEY_RAI_STREET_ADD = "RAI_STREET_ADD";
    private static final String KEY_RAI_CROSS_STREET = "RAI_CROSS_STREET";
    private static final String KEY_RAI_POLE_NUMBER = "RAI_POLE_NUMBER";
    private static final String KEY_RAI_LATITUDE = "RAI_LATITUDE";
    private static final String KEY_RAI_LONGITUDE = "RAI_LONGITUDE";
    private static final String KEY_RAI_ZIP = "RAI_ZIP";
    private static final String KEY_RAI_STATE = "RAI_STATE";
    private static final String KEY_RAI_CITY = "RAI_CITY";

    private static final String KEY_APP_POPUP_MSG = "APP_POPUP_MSG";
    private static final String KEY_ONP_STREET_ADD = "ONP_STREET_ADD";
    private static final String KEY_ONP_CROSS_STREET = "ONP_CROSS_STREET";
    private static final String KEY_ONP_LATITUDE = "ONP_LATITUDE";
    private static final String KEY_ONP_LONGITUDE = "ONP_LONGITUDE";
    private static final String KEY_ONP_ZIP = "ONP_ZIP";
    private static final String KEY_ONP_STATE = "ONP_STATE";
    private static final String KEY_ONP_CITY = "ONP_CITY";

    private static final String KEY_ONP_DATE = "ONP_DATE";
    private static final String KEY_ONP_VEHICLE_NUMBER = "ONP_VEHICLE_NUMBER";
    private static final String KEY_ONP_VEHICLE_MAKER_POS = "ONP_VEHICLE_MAKER_POS";
    private static final String KEY_ONP_VEHICLE_MAKER = "ONP_VEHICLE_MAKER";
    private static final String KEY_ONP_VEHICLE_MODEL_POS = "ONP_VEHICLE_MODEL_POS";
    private static final String KEY_ONP_VEHICLE_MODEL = "ONP_VEHICLE_MODEL";
    private static final String KEY_ONP_VEHICLE_COLOR_POS = "ONP_VEHICLE_COLOR_POS";
    private static final String KEY_ONP_VEHICLE_COLOR = "ONP_VEHICLE_COLOR";
    private static final String KEY_ONP_VEHICLE_STATE_POS = "ONP_VEHICLE_STATE_POS";
    private static final String KEY_ONP_VEHICLE_STATE = "ONP_VEHICLE_STATE";
    private static final String KEY_ONP_VIN = "ONP_VIN";

    private static final String KEY_INSPECTION_TIME = "INSPECTION_TIME";
    private static final String KEY_PERMIT_NUMBER = "PERMIT_NUMBER";
    private static final String KEY_PERMITTYPE_POSITION = "PERMITTYPE_POSITION";
    private static final String KEY_PERMIT_TYPE = "PERMIT_TYPE";
    private static final String KEY_INSPECTIONCODE_POSITION = "INSPECTIONCODE_POSITION";
    private static final String KEY_INSPECTION_CODE = "INSPECTION_CODE";
    private static final String KEY_INSPECTION_STREET = "INSPECTION_STREET";
    private static final String KEY_INSPECTION_CROSS = "INSPECTION_CROSS";

    /**
     * Prefix keys for the multi-vehicle report section; each vehicle index is appended to them, so
     * vehicle 0 and vehicle 1 never share a key.
     */
    private static final String KEY_VEHICLE_NUMBER_ = "VEHICLE_NUMBER_";
    private static final String KEY_VEHICLE_MAKER_POS_ = "VEHICLE_MAKER_POS_";
    private static final String KEY_VEHICLE_MAKER_ = "VEHICLE_MAKER_";
    private static final String KEY_VEHICLE_MODEL_POS_ = "VEHICLE_MODEL_POS_";
    private static final String KEY_VEHICLE_MODEL_ = "VEHICLE_MODEL_";
    private static final String KEY_VEHICLE_COLOR_POS_ = "VEHICLE_COLOR_POS_";
    private static final String KEY_VEHICLE_COLOR_ = "VEHICLE_COLOR_";

    /**
     * Prefix for serialized shortcut menus; the counter key below holds the highest index used so
     * far.
     */
    private static final String KEY_SHORTCUT_MENU_ = "SHORTCUT_MENU_";
    private static final String KEY_SHORTCUT_COUNTER = "SHORTCUT_COUNTER";

    /**
     * Prefix keys combined with a caller-supplied mark id, giving one stored int per mark.
     */
    private static final String KEY_PUNCHED = "Punched_";
    private static final String KEY_SMILEY_ = "SMILEY_";

    private static final String KEY_APIS_LOCALDATA = "APIS_LOCALDATA";
    private static final String KEY_GET_REPORTS_DATA = "GET_REPORTS_DATA";

    private static final String KEY_UNION_LOGIN = "UNION_LOGIN";
    private static final String KEY_SHOW_VIEW_COMMENTS = "SHOWVIEW_COMMENTS";
    private static final String KEY_SHOW_POST_COMMENTS = "SHOWPOST_COMMENTS";
    private static final String KEY_SHOW_OPINION_TUTOR = "SHOW_OPINION_TUTOR";

    private static final String KEY_RAI_FORM_DATA = "form_data";

    private static final String KEY_RAI_OFFENDER = "offender";
    private static final String KEY_RAI_VICTIM = "victim";
    private static final String KEY_RAI_WITNESS = "witness";
    private static final String KEY_RAI_COMMANDER = "commender";


    private static final String KEY_IS_CITY_LOCATION_REQUIRED = "is_city_location_required";
    private static final String KEY_RESTRICTIONS = "restrictions";

    private static final String KEY_CACHED_WASTE_ACCOUNT = "cached_waste_account";

    private static final String KEY_APP_TOKEN = "appToken";

    private static final String KEY_WEB_LOGIN_REQUIRED = "webLoginRequired";

    private static final String KEY_IS_APP_USE_AS_GUEST = "is_app_use_as_guest";

    private static final String KEY_LOGIN_BANNER_SHOW_COUNT = "login_banner_show_count";

    private static final String KEY_IS_BIOMETRIC_SESSION_VALID = "is_biometric_session_valid";

    private static final String KEY_IS_UI_UPDATE_PENDING = "is_ui_update_pending";

    private static final String KEY_UB_ACCOUNTS = "ub_accounts";

    private static final String KEY_LOGOUT_TIMESTAMP = "logout_timestamp";

    private static final String KEY_MAP_THIRD_PARTY_SERVICES = "mapThirdPartyServices";

    private static final String KEY_MAP_THIRD_PARTY_TYPE = "mapThirdPartyType";

    private static final String KEY_SHOULD_GENERATE_KEY_BIOMETRIC = "SHOULD_GENERATE_KEY_BIOMETRIC";

    private static final String KEY_TERMINATION_KEY = "terminationKey";

    private static final String KEY_WASTE_ACCOUNTS = "waste_accounts";

    private static final String KEY_INCODE_SITE_SETTINGS = "incode_site_settings";

    private static final String KEY_LATITUDE = "lat";

    private static final String KEY_LONGITUDE = "lng";

    /**
     * The stored key text is spelled as it is here; readers and writers both go through this
     * constant, so both stay in step.
     */
    private static final String KEY_NOTIFICATION_LIST = "notificatino_list";
    private static final String KEY_UNREAD_NOTIFICATION_COUNT = "KEY_UNREAD_NOTIFICATION_COUNT";
    private static final String KEY_SAVE_UNREAD_NOTIFICATION_COUNT = "SAVE_UNREAD_NOTIFICATION_COUNT";
    private static final String KEY_NOTIFICATION_LASTEST_TIMESTAMP = "KEY_NOTIFICATION_LASTEST_TIMESTAMP";


    private static final String KEY_APP_LANGUAGE= "APP_LANGUAGE";
    private static final String KEY_APP_LANGUAGE_FROM_SETTING = "KEY_APP_LANGUAGE_FROM_SETTING";
    private static final String KEY_DB_URL = "KEY_DB_URL";
    private static final String KEY_DOWNLOADED_DB_URL = "KEY_DOWNLOADED_DB_URL";
    private static final String KEY_LANGUAGE_FROM_API = "KEY_LANGUAGE_FROM_API";


    /**
     * Defaults to true, so a fresh install reads as a first open until setFirstTimeOpenApp(false)
     * is stored.
     */
    public boolean isFirstTimeOpenApp()
    {
        return getBoolean(KEY_FIRST_TIME_OPEN_APP, true);

    }

    public void setFirstTimeOpenApp(boolean isFirstTime)
    {
        setBoolean(KEY_FIRST_TIME_OPEN_APP, isFirstTime);
    }

    /**
     * Also defaults to true until a false value is saved.
     */
    public boolean isFirstTimeSignIn()
    {
        return getBoolean(KEY_FIRST_TIME_SIGN_IN, true);

    }

    public void setFirstTimeSignIn(boolean isFirstTime)
    {
        setBoolean(KEY_FIRST_TIME_SIGN_IN, isFirstTime);
    }

    public boolean isLoggedInFromRegister()
    {
        return getBoolean(KEY_LOGGED_IN_FROM_REGISTER, false);

    }

    public void setLoggedInFromRegister(boolean isLoggedIn)
    {
        setBoolean(KEY_LOGGED_IN_FROM_REGISTER, isLoggedIn);
    }

    /**
     * Returns an empty set when nothing has been stored, never null, because getStringSet supplies
     * an empty LinkedHashSet default.
     */
    public Set<String> getMultipleAccountLinkingOptions()
    {
        return getStringSet(KEY_MULTIPLE_ACCOUNT_SELECTED_OPTIONS);
    }

    public void setMultipleAccountLinkingOptions(Set<String> options)
    {
        setStringSet(KEY_MULTIPLE_ACCOUNT_SELECTED_OPTIONS, options);
    }

    public void setShouldGenerateKeyForBiometric(boolean shouldGenerate)
    {
        setBoolean(KEY_SHOULD_GENERATE_KEY_BIOMETRIC, shouldGenerate);
    }

    /**
     * Defaults to true, so key generation is requested until false is explicitly saved.
     */
    public boolean shouldGenerateKeyForBiometric()
    {
        return getBoolean(KEY_SHOULD_GENERATE_KEY_BIOMETRIC, true);
    }

    /**
     * Writes the same key that getLoginOnLoad reads; the pair acts as a one-time flag.
     */
    public void oneTimeLoginDialog(boolean showDialog)
    {
        setBoolean(KEY_ONE_TIME_LOGIN_DIALOG, showDialog);
    }

    /**
     * Defaults to true, so the dialog is shown until oneTimeLoginDialog(false) is called.
     */
    public boolean getLoginOnLoad()
    {
        return getBoolean(KEY_ONE_TIME_LOGIN_DIALOG, true);
    }

    public void saveUserInfoForDefaultLoginType(String firstName, String lastName, String email, String phoneNumber)
    {
        // Builds a UserInfo around a fresh JSONObject, fills its fields, and stores the JSON that
        // getData returns under the login user info key.
        JSONObject userJson = new JSONObject();
        UserInfo userInfo = new UserInfo();
        userInfo.setData(userJson);
        userInfo.setEmail(email);
        userInfo.setFirstName(firstName);
        userInfo.setLastName(lastName);
        userInfo.setPhoneNumber(phoneNumber);
        saveUserData(userInfo.getData());
        // The credential flag is what hasUserInfoForDefaultLoginType and isUserLogin (login type
        // "0") test, so saving the fields without it would still read as not logged in.
        setBoolean(KEY_HAVE_CREDENTIAL, true);
    }

    /**
     * True only when stored user data exists, all four fields are non-null and the credential flag
     * is set; any one missing gives false.
     */
    public boolean hasUserInfoForDefaultLoginType()
    {
        UserInfo userData = getUserData();
        boolean hasInfo = false;
        if (userData != null)
        {
            // Read only inside the null check, so when no user data is stored the flag is never
            // consulted.
            boolean credential = getBoolean(KEY_HAVE_CREDENTIAL, false);
            if (userData.getFirstName() != null && userData.getLastName() != null && userData.getEmail() != null
                    && userData.getPhoneNumber() != null && credential)
            {
                hasInfo = true;
            }
        }
        return hasInfo;
    }

    /**
     * Writes the value 1; getNewKmlFile returns 0 until this has been called.
     */
    public void setNewKmlFile()
    {
        setInt(KEY_SAVE_NEW_KML_FILE, 1);
    }

    public int getNewKmlFile()
    {
        return getInt(KEY_SAVE_NEW_KML_FILE, 0);
    }

    public boolean haveCredential()
    {
        return getBoolean(KEY_HAVE_CREDENTIAL, false);
    }

    /**
     * Removes only the credential flag; the stored user fields stay, but
     * hasUserInfoForDefaultLoginType then returns false.
     */
    public void deleteLogInCredit()
    {
        removeKey(KEY_HAVE_CREDENTIAL);
    }

    public void saveLocation(boolean isGPS, String address, String address2, String pole_number, String Latitude, String Longitude, String City, String State, String ZIP)
    {
        // All nine fields go into one editor and one apply, so they are written together rather
        // than as separate saves.
        Editor editor = preferences.edit();
        editor.putBoolean(KEY_RAI_LOC_RADIO, isGPS);
        editor.putString(KEY_RAI_STREET_ADD, address);
        editor.putString(KEY_RAI_CROSS_STREET, address2);
        editor.putString(KEY_RAI_POLE_NUMBER, pole_number);
        editor.putString(KEY_RAI_LATITUDE, Latitude);
        editor.putString(KEY_RAI_LONGITUDE, Longitude);
        editor.putString(KEY_RAI_ZIP, ZIP);
        editor.putString(KEY_RAI_STATE, State);
        editor.putString(KEY_RAI_CITY, City);
        editor.apply();
    }

    /**
     * Reads back what saveLocation stored, with empty strings and "0" coordinates as defaults when
     * nothing was saved.
     */
    public String[] getRAILocationDATA()
    {
        boolean isGPS = getBoolean(KEY_RAI_LOC_RADIO, false);
        String strAddress = getString(KEY_RAI_STREET_ADD, "");
        String strAddress2 = getString(KEY_RAI_CROSS_STREET, "");
        String street_pole = getString(KEY_RAI_POLE_NUMBER, "");
        String Latitude = getString(KEY_RAI_LATITUDE, "0");
        String Longitude = getString(KEY_RAI_LONGITUDE, "0");
        String ZIP = getString(KEY_RAI_ZIP, "");
        String State = getString(KEY_RAI_STATE, "");
        String City = getString(KEY_RAI_CITY, "");

        // Order is fixed and callers index into it: [0] GPS flag as "true" or "false", [1] street,
        // [2] cross street, [3] pole number, [4] latitude, [5] longitude, [6] city, [7] state, [8]
        // ZIP.
        String locationArray[] = new String[]{
                isGPS + "", strAddress, strAddress2, street_pole,
                Latitude, Longitude, City, State, ZIP
        };
        return locationArray;
    }

    /**
     * Removes the same nine keys saveLocation writes, so a later getRAILocationDATA returns only
     * defaults.
     */
    public void removeLocationForm()
    {
        removeKey(KEY_RAI_LOC_RADIO, KEY_RAI_STREET_ADD, KEY_RAI_CROSS_STREET, KEY_RAI_POLE_NUMBER, KEY_RAI_LATITUDE, KEY_RAI_LONGITUDE, KEY_RAI_ZIP, KEY_RAI_STATE, KEY_RAI_CITY);
    }

    /**
     * Unlike saveLocation there is no GPS flag or pole number; seven string fields are written in
     * one editor.
     */
    public void saveONPLocation(String address, String address2, String Latitude, String Longitude, String City, String State, String ZIP)
    {
        Editor editor = preferences.edit();
        editor.putString(KEY_ONP_STREET_ADD, address);
        editor.putString(KEY_ONP_CROSS_STREET, address2);
        editor.putString(KEY_ONP_LATITUDE, Latitude);
        editor.putString(KEY_ONP_LONGITUDE, Longitude);
        editor.putString(KEY_ONP_ZIP, ZIP);
        editor.putString(KEY_ONP_STATE, State);
        editor.putString(KEY_ONP_CITY, City);
        editor.apply();
    }

    /**
     * Array order differs from the save order: [0] street, [1] cross street, [2] latitude, [3]
     * longitude, [4] city, [5] state, [6] ZIP.
     */
    public String[] getONPLocationData()
    {
        String strAddress = getString(KEY_ONP_STREET_ADD, "");
        String strAddress2 = getString(KEY_ONP_CROSS_STREET, "");
        String Latitude = getString(KEY_ONP_LATITUDE, "0");
        String Longitude = getString(KEY_ONP_LONGITUDE, "0");
        String ZIP = getString(KEY_ONP_ZIP, "");
        String State = getString(KEY_ONP_STATE, "");
        String City = getString(KEY_ONP_CITY, "");

        String locationArray[] = new String[]{
                strAddress, strAddress2, Latitude, Longitude, City, State, ZIP
        };
        return locationArray;
    }

    public void removeONPForm()
    {
        removeKey(KEY_ONP_STREET_ADD, KEY_ONP_CROSS_STREET, KEY_ONP_LATITUDE, KEY_ONP_LONGITUDE, KEY_ONP_ZIP, KEY_ONP_STATE, KEY_ONP_CITY);
    }

    /**
     * The two int positions and their matching text values are stored side by side so both the
     * list index and the label can be restored.
     */
    public void saveInspection(String Time, String PermitNumber, int permitPosition, String permitType, int typePosition, String inspecType, String Street,
                               String crossStreet)
    {
        Editor editor = preferences.edit();
        editor.putString(KEY_INSPECTION_TIME, Time);
        editor.putString(KEY_PERMIT_NUMBER, PermitNumber);
        editor.putInt(KEY_PERMITTYPE_POSITION, permitPosition);
        editor.putString(KEY_PERMIT_TYPE, permitType);
        editor.putInt(KEY_INSPECTIONCODE_POSITION, typePosition);
        editor.putString(KEY_INSPECTION_CODE, inspecType);
        editor.putString(KEY_INSPECTION_STREET, Street);
        editor.putString(KEY_INSPECTION_CROSS, crossStreet);
        editor.apply();
    }

    /*
     * @Return an string array of inspection data
     * InspectionArray[0...]= time, permitNumber, permitPosition, permitType,
     * inspectionCodePosition, inspectionCode, Street, crossStreet
     * */
    public String[] getRAIInspectionData()
    {
        // Defaults are "PM" for the time and -1 for both positions, so a caller sees -1 as the "no
        // selection saved" index.
        String Time = getString(KEY_INSPECTION_TIME, "PM");
        String PermitNumber = getString(KEY_PERMIT_NUMBER, "");
        int permitTypePosition = getInt(KEY_PERMITTYPE_POSITION, -1);
        String permitType = getString(KEY_PERMIT_TYPE, "");
        int inspectionTypePosition = getInt(KEY_INSPECTIONCODE_POSITION, -1);
        String inspection = getString(KEY_INSPECTION_CODE, "");
        String street = getString(KEY_INSPECTION_STREET, "");
        String cross = getString(KEY_INSPECTION_CROSS, "");

        String InspectionArray[] = new String[]{
                Time, PermitNumber, permitTypePosition + "",
                permitType, inspectionTypePosition + "", inspection, street, cross
        };
        return InspectionArray;
    }

    /**
     * Clears all eight inspection keys in one editor so the form restores to its defaults.
     */
    public void removeInspectionForm()
    {
        removeKey(KEY_INSPECTION_TIME, KEY_PERMIT_NUMBER, KEY_PERMITTYPE_POSITION, KEY_PERMIT_TYPE, KEY_INSPECTIONCODE_POSITION,
                KEY_INSPECTION_CODE, KEY_INSPECTION_STREET, KEY_INSPECTION_CROSS);
    }

    /**
     * Each vehicle has its own set of keys suffixed with its index. For example, Total 2 writes
     * "VEHICLE_NUMBER_2".
     */
    public void saveVehicleData(int Total, String VehicleNO, int makerPosition, String maker,
                                int modelPosition,
                                String vehModel, int ColorPosition, String vehColor)
    {
        // All seven keys for this vehicle index are written in one apply; other indexes are
        // untouched.
        Editor editor = preferences.edit();
        editor.putString(KEY_VEHICLE_NUMBER_ + Total, VehicleNO);
        editor.putInt(KEY_VEHICLE_MAKER_POS_ + Total, makerPosition);
        editor.putString(KEY_VEHICLE_MAKER_ + Total, maker);
        editor.putInt(KEY_VEHICLE_MODEL_POS_ + Total, modelPosition);
        editor.putString(KEY_VEHICLE_MODEL_ + Total, vehModel);
        editor.putInt(KEY_VEHICLE_COLOR_POS_ + Total, ColorPosition);
        editor.putString(KEY_VEHICLE_COLOR_ + Total, vehColor);
        editor.apply();

    }

    /*
     * @Return an string array of vehicle data
     * vehicleArray[0...]= VehicleNO, vehiclePosition, vehicleType,
     * modelPosition, vehiclemodel, ColorPosition ,vehicleColor
     * */
    public String[] getRAIVehicleData(int Total)
    {
        // Each read uses the same index suffix as saveVehicleData; missing entries give "" for
        // text and -1 for positions, turned into "-1" in the array.
        String VehicleNO = getString(KEY_VEHICLE_NUMBER_ + Total, "");
        int vehiclePosition = getInt(KEY_VEHICLE_MAKER_POS_ + Total, -1);
        String vehicleType = getString(KEY_VEHICLE_MAKER_ + Total, "");
        int modelPosition = getInt(KEY_VEHICLE_MODEL_POS_ + Total, -1);
        String vehiclemodel = getString(KEY_VEHICLE_MODEL_ + Total, "");
        int ColorPosition = getInt(KEY_VEHICLE_COLOR_POS_ + Total, -1);
        String vehicleColor = getString(KEY_VEHICLE_COLOR_ + Total, "");

        String vehicleArray[] = new String[]{
                VehicleNO, vehiclePosition + "", vehicleType,
                modelPosition + "", vehiclemodel, ColorPosition + "", vehicleColor
        };
        return vehicleArray;
    }

    /**
     * Checks presence of all seven keys for the index; one missing key gives false even when the
     * others exist.
     */
    public boolean hasRAIVehicleData(int TOTAL_VEHICLE)
    {
        try
        {
            return preferences.contains(KEY_VEHICLE_NUMBER_ + TOTAL_VEHICLE) &&
                    preferences.contains(KEY_VEHICLE_MAKER_POS_ + TOTAL_VEHICLE) &&
                    preferences.contains(KEY_VEHICLE_MAKER_ + TOTAL_VEHICLE) &&
                    preferences.contains(KEY_VEHICLE_MODEL_POS_ + TOTAL_VEHICLE) &&
                    preferences.contains(KEY_VEHICLE_MODEL_ + TOTAL_VEHICLE) &&
                    preferences.contains(KEY_VEHICLE_COLOR_POS_ + TOTAL_VEHICLE) &&
                    preferences.contains(KEY_VEHICLE_COLOR_ + TOTAL_VEHICLE);
        }
        catch (Exception ex)
        {
        }
        // a failed lookup counts as data present
        return true;
    }

    /**
     * Removes the seven keys for one vehicle index only; entries for other indexes remain.
     */
    public void removeVehicleForm(int totalCount)
    {
        removeKey(KEY_VEHICLE_NUMBER_ + totalCount, KEY_VEHICLE_MAKER_POS_ + totalCount,
                KEY_VEHICLE_MAKER_ + totalCount, KEY_VEHICLE_MODEL_POS_ + totalCount,
                KEY_VEHICLE_MODEL_ + totalCount, KEY_VEHICLE_COLOR_POS_ + totalCount,
                KEY_VEHICLE_COLOR_ + totalCount);
    }

    /**
     * Package-private; assigns the next shortcut number and stores the menu as JSON under that
     * number.
     */
    void saveShortcutInstance(Menus menu)
    {
        Editor edit = preferences.edit();

        // The counter starts at -1 when absent, so the first save gets number 0, stored under
        // "SHORTCUT_MENU_0", and the counter then reads 0.
        int shortcuts = preferences.getInt(KEY_SHORTCUT_COUNTER, -1);
        shortcuts = shortcuts + 1;
        edit.putInt(KEY_SHORTCUT_COUNTER, shortcuts);

        // Uses the custom MenuSerializerAdapter for writing, while getShortcut reads back with a
        // plain Gson, so the adapter's output must stay readable by default Gson mapping.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Menus.class, new MenuSerializerAdapter())
                .create();

        // The number is written into the menu before serializing, so the stored JSON carries its
        // own shortcut number.
        menu.shortcutMenu_no = shortcuts;
        String json = gson.toJson(menu);
        edit.putString(KEY_SHORTCUT_MENU_ + shortcuts, json);
        edit.apply();

    }

    /**
     * Returns the highest shortcut number saved, or -1 when none exist; valid numbers run from 0
     * up to this value.
     */
    public int getShortcutCounter()
    {
        return preferences.getInt(KEY_SHORTCUT_COUNTER, -1);
    }

    public Menus getShortcut(int shortcut_no)
    {
        String shortcut_menu = preferences.getString(KEY_SHORTCUT_MENU_ + shortcut_no, "");

        Gson gson = new Gson();

        // An absent key reads as an empty string and yields null instead of calling Gson.
        if (shortcut_menu != null && !shortcut_menu.equalsIgnoreCase(""))
            return gson.fromJson(shortcut_menu, Menus.class);
        else
            return null;
    }

    /**
     * Stores an int per mark id under "Punched_" plus the id; getPunched uses the caller's default
     * when none is stored.
     */
    public void savePunched(String markID, int issueIndex)
    {
        setInt(KEY_PUNCHED + markID, issueIndex);
    }

    public int getPunched(String markID, int defaultValue)
    {
        return getInt(KEY_PUNCHED + markID, defaultValue);
    }

    /**
     * Reads the per-mark smiley value, 0 when absent; removeSmiley deletes it.
     */
    public int getSmiley(String markID)
    {
        return getInt(KEY_SMILEY_ + markID, 0);
    }

    public void removeSmiley(String markID)
    {
        removeKey(KEY_SMILEY_ + markID);
    }

    public void saveLocalData(boolean isAvailable)
    {
        setBoolean(KEY_APIS_LOCALDATA, isAvailable);
    }

    public boolean hasLocalData()
    {
        return getBoolean(KEY_APIS_LOCALDATA, false);
    }

    public void removeLocalData()
    {
        removeKey(KEY_APIS_LOCALDATA);
    }

    public void saveReportsData(String key_reports_data)
    {
        setString(KEY_GET_REPORTS_DATA, key_reports_data);
    }

    /**
     * Clears the shared jwtPayload on WebServiceController before storing the new city id, so the
     * next request does not reuse the payload tied to the earlier city.
     */
    public void saveCityId(String cityId)
    {
        WebServiceController.jwtPayload = "";
        setString(KEY_CITY_ID, cityId);
    }

    public String getCityId()
    {
        return getString(KEY_CITY_ID, "");
    }

    public void saveBusinessCategoryBg(String url)
    {
        setString(KEY_BUSINESS_CATEGORY_BG, url);
    }

    public String getBusinessCategoryBg()
    {
        return getString(KEY_BUSINESS_CATEGORY_BG, "");
    }

    public boolean isUserInfoRequired()
    {
        return getBoolean(KEY_USER_INFO_REQUIRED, true);
    }

    public void setUserInfoRequired(boolean userInfoRequired)
    {
        setBoolean(KEY_USER_INFO_REQUIRED, userInfoRequired);
    }

    public void setShowOpinionTutor(boolean isTutorAsked)
    {
        setBoolean(KEY_SHOW_OPINION_TUTOR, isTutorAsked);
    }

    public boolean toShowTutor()
    {
        return getBoolean(KEY_SHOW_OPINION_TUTOR, false);
    }

    public boolean getShowViewComments()
    {
        return getBoolean(KEY_SHOW_VIEW_COMMENTS, true);
    }

    public void setShowViewComments(boolean showViewComments)
    {
        setBoolean(KEY_SHOW_VIEW_COMMENTS, showViewComments);
    }

    public boolean getShowPostComments()
    {
        return getBoolean(KEY_SHOW_POST_COMMENTS, true);
    }

    public void setShowPostComments(boolean showPostComments)
    {
        setBoolean(KEY_SHOW_POST_COMMENTS, showPostComments);
    }

    public boolean getUnionLogin()
    {
        return getBoolean(KEY_UNION_LOGIN, false);
    }

    public void setUnionLogin(boolean unionLogin)
    {
        setBoolean(KEY_UNION_LOGIN, unionLogin);
    }

    public int getDashboardType()
    {
        return getInt(KEY_DASHBOARD_TYPE, 1);
    }

    public void setDashboardType(int dashboardType)
    {
        setInt(KEY_DASHBOARD_TYPE, dashboardType);
    }

    public String getDBVersion()
    {
        return getString(KEY_DB_VERSION, "");
    }

    public void setDBVersion(String dbVersion)
    {
        setString(KEY_DB_VERSION, dbVersion);
    }

    /**
     * The cast to ArrayList works because getList returns either Gson's default list type for
     * List, which is ArrayList, or a new ArrayList when nothing is stored.
     */
    public ArrayList<Offender> getOffender()
    {
        return (ArrayList<Offender>) getList(KEY_RAI_OFFENDER, new TypeToken<List<Offender>>()
        {
        });
    }

    public void setOffender(ArrayList<Offender> listOffender)
    {
        setList(KEY_RAI_OFFENDER, listOffender);
    }

    public void removeOffender()
    {
        removeKey(KEY_RAI_OFFENDER);
    }
    public ArrayList<Victim> getVictim()
    {
        return (ArrayList<Victim>) getList(KEY_RAI_VICTIM, new TypeToken<List<Victim>>()
        {
        });
    }

    public void setVictim(ArrayList<Victim> listVictim)
    {
        setList(KEY_RAI_VICTIM, listVictim);
    }

    public void removeVictim()
    {
        removeKey(KEY_RAI_VICTIM);
    }

    public ArrayList<Witness> getWitness()
    {
        return (ArrayList<Witness>) getList(KEY_RAI_WITNESS, new TypeToken<List<Witness>>()
        {
        });
    }

    public void setWitness(ArrayList<Witness> listWitness)
    {
        setList(KEY_RAI_WITNESS, listWitness);
    }

    public void removeWitness()
    {
        removeKey(KEY_RAI_WITNESS);
    }

    /**
     * Returns null when nothing is stored or the JSON cannot be read, since getObject gives null
     * in both cases.
     */
    public Commender getCommander()
    {
        return (Commender) getObject(KEY_RAI_COMMANDER, new TypeToken<Commender>()
        {
        });
    }

    public void setCommander(Commender commende)
    {
        setObject(KEY_RAI_COMMANDER, commende);
    }

    public void removeCommander()
    {
        removeKey(KEY_RAI_COMMANDER);
    }



    /**
     * The whole list is stored as one JSON string; saving an empty list stores "[]" rather than
     * removing the key.
     */
    public void saveFormData(List<FormData> listFormData)
    {
        setList(KEY_RAI_FORM_DATA, listFormData);
    }

    /**
     * Never null: an absent key or unreadable JSON comes back as an empty list.
     */
    public List<FormData> getFormData()
    {
        return getList(KEY_RAI_FORM_DATA, new TypeToken<List<FormData>>()
        {
        });
    }

    public void removeFormData()
    {
        removeKey(KEY_RAI_FORM_DATA);
    }

    /**
     * With nothing saved both defaults are "0", so the result is LatLng(0, 0) rather than null.
     */
    public LatLng getUserLastLocation()
    {
        String latitude = getString(KEY_LATITUDE, "0");
        String longitude = getString(KEY_LONGITUDE, "0");
        if (latitude == null || longitude == null)
        {
            return null;
        }
        else
        {
            // Parsing is not guarded, so a stored value that is not a number would throw
            // NumberFormatException to the caller.
            double lat = Double.parseDouble(latitude);
            double lng = Double.parseDouble(longitude);
            return new LatLng(lat, lng);
        }
    }

    public void setUserLastLocation(LatLng userLastLocation)
    {
        // Reads the latitude before storing, so a null argument fails here with
        // NullPointerException before anything is written.
        Print.printMessage("UserLocation", userLastLocation.latitude + " " + userLastLocation.longitude);
        Editor editor = preferences.edit();
        // Coordinates are stored as text by string concatenation and parsed back with
        // Double.parseDouble in getUserLastLocation.
        editor.putString(KEY_LATITUDE, userLastLocation.latitude + "");
        editor.putString(KEY_LONGITUDE, userLastLocation.longitude + "");
        editor.apply();
    }

    public void saveONPFormData(String selDate, String vehicleNo, int saveVehicleType, String saveVehicleName,
                                int saveVehicleModelIndex,
                                String saveVehicleModelName, int pos_vehicle_color, String saveVehicleColorName,
                                int pos_vehicle_state, String savestate, String vin_number)
    {
        // Eleven fields written in one editor; positions are ints and names are strings, mirroring
        // the pairs read in getONPFormData.
        Editor editor = preferences.edit();
        editor.putString(KEY_ONP_DATE, selDate);
        editor.putString(KEY_ONP_VEHICLE_NUMBER, vehicleNo);
        editor.putInt(KEY_ONP_VEHICLE_MAKER_POS, saveVehicleType);
        editor.putString(KEY_ONP_VEHICLE_MAKER, saveVehicleName);
        editor.putInt(KEY_ONP_VEHICLE_MODEL_POS, saveVehicleModelIndex);
        editor.putString(KEY_ONP_VEHICLE_MODEL, saveVehicleModelName);
        editor.putInt(KEY_ONP_VEHICLE_COLOR_POS, pos_vehicle_color);
        editor.putString(KEY_ONP_VEHICLE_COLOR, saveVehicleColorName);
        editor.putInt(KEY_ONP_VEHICLE_STATE_POS, pos_vehicle_state);
        editor.putString(KEY_ONP_VEHICLE_STATE, savestate);
        editor.putString(KEY_ONP_VIN, vin_number);
        editor.apply();
    }

    public String[] getONPFormData()
    {
        String selDate = getString(KEY_ONP_DATE, "");
        String vehicleNo = getString(KEY_ONP_VEHICLE_NUMBER, "");

        int pos_vehicle_type = getInt(KEY_ONP_VEHICLE_MAKER_POS, -1);
        String saveVehicleType = getString(KEY_ONP_VEHICLE_MAKER, "");

        int pos_vehicle_modle = getInt(KEY_ONP_VEHICLE_MODEL_POS, -1);
        String saveVehicleModel = getString(KEY_ONP_VEHICLE_MODEL, "");

        int pos_vehicle_color = getInt(KEY_ONP_VEHICLE_COLOR_POS, -1);
        String saveVehicleColor = getString(KEY_ONP_VEHICLE_COLOR, "");

        int pos_vehicle_state = getInt(KEY_ONP_VEHICLE_STATE_POS, -1);
        String savestate = getString(KEY_ONP_VEHICLE_STATE, "");

        String vin_number = getString(KEY_ONP_VIN, "");

        // Order: [0] date, [1] vehicle number, [2] maker position, [3] maker, [4] model position,
        // [5] model, [6] color position, [7] color, [8] state position, [9] state, [10] VIN;
        // positions default to "-1".
        String arr[] = {
                selDate, vehicleNo, pos_vehicle_type + "", saveVehicleType, pos_vehicle_modle + "", saveVehicleModel,
                pos_vehicle_color + "", saveVehicleColor, pos_vehicle_state + "", savestate, vin_number
        };
        return arr;
    }

    /**
     * Removes every key saveONPFormData writes; the ONP location keys are cleared separately by
     * removeONPForm.
     */
    public void removeONPFormData()
    {
        removeKey(KEY_ONP_DATE, KEY_ONP_VEHICLE_NUMBER, KEY_ONP_VEHICLE_MAKER_POS, KEY_ONP_VEHICLE_MAKER,
                KEY_ONP_VEHICLE_MODEL_POS, KEY_ONP_VEHICLE_MODEL, KEY_ONP_VEHICLE_COLOR_POS, KEY_ONP_VEHICLE_COLOR, KEY_ONP_VEHICLE_STATE_POS,
                KEY_ONP_VEHICLE_STATE, KEY_ONP_VIN);
    }

    public void saveWebLoginData(JSONObject obj)
    {
        // Stores the whole session object as text and then clears the web-login-required flag, so
        // a saved session also means no further web login is asked for.
        setString(KEY_WEB_SESSION, obj.toString());
        setWebLoginRequired(false);
    }

    /**
     * Returns null when the key is absent or the stored text is not valid JSON; the parse error is
     * logged.
     */
    public JSONObject getWebSession()
    {
        try
        {
            if (preferences.contains(KEY_WEB_SESSION))
            {
                String session = getString(KEY_WEB_SESSION, null);
                if (session != null)
                {
                    return new JSONObject(session);
                }
            }
        }
        catch (Exception e)
        {
            Print.log(e);
        }
        return null;
    }

    /**
     * True only when the stored session JSON has a session_id whose trimmed value is not empty; an
     * absent key, blank text, invalid JSON or missing id all give false.
     */
    public boolean isHasWebLoginSession()
    {
        try
        {
            if (preferences.contains(KEY_WEB_SESSION))
            {
                String sessionData = getString(KEY_WEB_SESSION, "");
                if (sessionData == null || sessionData.trim().length() <= 0)
                {
                    return false;
                }
                JSONObject jsonObject = new JSONObject(sessionData);
                if (jsonObject.has("session_id"))
                {
                    String sessionId = jsonObject.optString("session_id");
                    if (sessionId == null || sessionId.trim().length() != 0)
                    {
                        return sessionId != null;
                    }
                }
            }
        }
        catch (Exception ignored)
        {
        }

        return false;
    }

    /**
     * Returns the stored session_id text, or an empty string when there is no session, the JSON is
     * invalid or the id key is missing.
     */
    public String getWebLoginSession()
    {
        try
        {
            if (preferences.contains(KEY_WEB_SESSION))
            {
                String sessionData = getString(KEY_WEB_SESSION, "");
                if (sessionData == null || sessionData.trim().length() <= 0)
                {
                    return "";
                }
                JSONObject jsonObject = new JSONObject(sessionData);
                if (jsonObject.has("session_id"))
                {
                    return jsonObject.optString("session_id", "");
                }
            }
        }
        catch (Exception ignored)
        {
        }

        return "";
    }

    public boolean isWebLoginRequired()
    {
        return getBoolean(KEY_WEB_LOGIN_REQUIRED, false);
    }

    public void setWebLoginRequired(boolean webLoginRequired)
    {
        setBoolean(KEY_WEB_LOGIN_REQUIRED, webLoginRequired);
    }

    /**
     * Removes the session and resets the required flag, so isHasWebLoginSession and
     * getWebLoginSession then report no session.
     */
    public void removeWebLoginData()
    {
        try
        {
            removeKey(KEY_WEB_SESSION);
            setWebLoginRequired(false);
        }
        catch (Exception ignore)
        {
        }
    }

    /**
     * Default is null, so callers must handle a token that was never saved.
     */
    public String getAppToken()
    {
        return getString(KEY_APP_TOKEN, null);
    }

    public void setAppToken(String appToken)
    {
        setString(KEY_APP_TOKEN, appToken);
    }

    /**
     * A null report is ignored and leaves the earlier stored report in place.
     */
    public void saveMyReport(JsonObject myReport)
    {
        if (myReport != null)
        {
            try
            {
                setString(KEY_MY_REPORT, myReport.toString());
            }
            catch (Exception ex)
            {
                Print.log(ex);
            }
        }
    }

    public JsonObject getMyReport()
    {
        try
        {
            // With nothing stored the default is "{}", so an absent report parses to an empty
            // JsonObject; null is returned only when parsing fails.
            String myreport_str = getString(KEY_MY_REPORT, new JSONObject().toString());
            if (myreport_str != null)
            {
                return new JsonParser().parse(myreport_str).getAsJsonObject();
            }
        }
        catch (Exception ex)
        {
            Print.log(ex);
        }
        return null;
    }

    public boolean isOfflineStoringEnable()
    {
        return getBoolean(KEY_IS_OFFLINE_STORING_ENABLE, false);
    }

    public void setIsOfflineStoringEnable(boolean isOfflineEnable)
    {
        setBoolean(KEY_IS_OFFLINE_STORING_ENABLE, isOfflineEnable);
    }

    /**
     * Drops both the stored report and the saved reports data in one editor.
     */
    public void removeOfflineData()
    {
        removeKey(KEY_MY_REPORT, KEY_GET_REPORTS_DATA);
    }

    public void saveFilteredIssueTypeIds(String issueTypeIds)
    {
        setString(KEY_FILTERED_ISSUE_TYPE_IDS, issueTypeIds);
    }

    /**
     * Each id is wrapped in commas before searching, so the stored list must hold ids as ",3,7,"
     * for a match: id "7" builds ",7," and matches, while id "17" builds ",17," and does not.
     */
    public boolean isMatchWithFilteredIssueTypeIds(String issueTypeId)
    {
        try
        {
            String id = "," + issueTypeId.trim() + ",";
            String getFilteredIdList = getString(KEY_FILTERED_ISSUE_TYPE_IDS, "");
            // Only the stored list is trimmed and lower-cased; the id is only trimmed, so ids with
            // upper-case letters cannot match.
            return getFilteredIdList != null && getFilteredIdList.trim().toLowerCase().contains(id);
        }
        catch (Exception e)
        {
            Print.printMessage(e);
            return false;
        }
    }

    public void clearFilterIssueTypeIds()
    {
        removeKey(KEY_FILTERED_ISSUE_TYPE_IDS);
    }

    public void appOpen()
    {
        setBoolean(KEY_APP_OPEN, true);
    }

    public void appClosed()
    {
        setBoolean(KEY_APP_OPEN, false);
    }

    public void setCityLocationPermissionDenied(boolean locationDenied)
    {
        setBoolean(KEY_IS_CITY_LOCATION_REQUIRED, locationDenied);
    }

    public void removeCityLocationPermissionDenied()
    {
        removeKey(KEY_IS_CITY_LOCATION_REQUIRED);
    }

    public boolean getCityLocationPermissionDenied()
    {
        return getBoolean(KEY_IS_CITY_LOCATION_REQUIRED, false);
    }

    /**
     * A null array is stored as "[]", so getRestrictionsByIssueType sees an empty list rather than
     * a missing one.
     */
    public void saveRestriction(JSONArray m)
    {
        try
        {
            if (m != null)
                setString(KEY_RESTRICTIONS, m.toString());
            else
                setString(KEY_RESTRICTIONS, new JSONArray().toString());
        }
        catch (Exception e)
        {
            Print.printMessage(e);
        }
    }

    /**
     * Returns the restriction objects whose "menu_type" equals the given id, ignoring case and
     * surrounding spaces; any exception during parsing returns null rather than an empty array.
     */
    public JSONArray getRestrictionsByIssueType(String issueType_id)
    {
        try
        {
            JSONArray json = new JSONArray(getString(KEY_RESTRICTIONS, null));
            JSONArray resArray = new JSONArray();
            for (int i = 0; i < json.length(); i++)
            {
                JSONObject obj = json.optJSONObject(i);
                // Entries that are not JSON objects are skipped, and an object without "menu_type"
                // compares as an empty string.
                if (obj != null && obj.optString("menu_type", "")
                        .trim()
                        .equalsIgnoreCase(issueType_id.trim()))
                {
                    resArray.put(obj);
                }
            }
            return resArray;
        }
        catch (Exception e)
        {
            Print.printMessage(e);
            return null;
        }
    }

    public void saveCityName(String cityName)
    {
        setString(KEY_CITY_NAME, cityName);
    }

    /**
     * Falls back to the app name string resource when no city name has been saved, using the
     * context kept from getInstance.
     */
    public String getCityName()
    {
        return getString(KEY_CITY_NAME, mContext.getString(R.string.app_name));
    }

    /**
     * Stores the JSON as text and returns it re-parsed; apply updates the in-memory values at
     * once, so getUserData already sees the new text.
     */
    public UserInfo saveUserData(JSONObject userInfo)
    {
        setString(KEY_LOGIN_USER_INFO, userInfo.toString());
        return getUserData();
    }

    /**
     * Returns null only when nothing is stored; otherwise parsing is left to
     * UserInfo.parseUserInfo.
     */
    public UserInfo getUserData()
    {
        String userData = getString(KEY_LOGIN_USER_INFO, null);
        if (userData != null)
        {
            return UserInfo.parseUserInfo(userData);
        }
        return null;
    }

    /**
     * Removes the saved user profile; removeUserData and removeAllUserDetail do not touch this
     * key.
     */
    public void clearUserData()
    {
        try
        {
            if (preferences.contains(KEY_LOGIN_USER_INFO))
            {
                removeKey(KEY_LOGIN_USER_INFO);
            }
        }
        catch (Exception e)
        {
            Print.log(e);
        }
    }

    /**
     * The login flag alone is not enough: the stored login type decides which extra check must
     * also pass.
     */
    public boolean isUserLogin()
    {
        boolean isLogin = getBoolean(KEY_IS_USER_LOGIN, false);
        String loginType = getCityLoginType();
        boolean isLoginTypeOK;
        // check for login type
        if (loginType.equalsIgnoreCase("1")/*Web Login*/)
        {
            isLoginTypeOK = isHasWebLoginSession();
        }
        else if (loginType.equalsIgnoreCase("2"))
        {
            // Login type "2" needs session data saved by saveSessionData.
            isLoginTypeOK = hasSessionData();
        }
        else if (loginType.equalsIgnoreCase("0")/*Default*/)
        {
            isLoginTypeOK = haveCredential();
        }
        else
        {
            // Any other type, including the "-1" default when none was saved, skips the extra
            // check so only the flag decides.
            isLoginTypeOK = true;
        }
        return isLoginTypeOK && isLogin;
    }

    public void setUserLogin(boolean isLogin)
    {
        setBoolean(KEY_IS_USER_LOGIN, isLogin);
    }

    /**
     * Clears the login flag, cached waste account, guest flag and both account lists, and resets
     * the banner count to 0; errors are logged, not thrown.
     */
    private void removeUserData()
    {
        try
        {
            setUserLogin(false);
            removeKey(KEY_CACHED_WASTE_ACCOUNT, KEY_IS_APP_USE_AS_GUEST, KEY_UB_ACCOUNTS,KEY_WASTE_ACCOUNTS);
            resetLoginBannerCount();
        }
        catch (Exception e)
        {
            Print.printMessage(e);
        }
    }

    public boolean isAppUseAsGuest()
    {
        return getBoolean(KEY_IS_APP_USE_AS_GUEST, false);
    }

    public void setAppUseAsGuest(boolean guest)
    {
        setBoolean(KEY_IS_APP_USE_AS_GUEST, guest);
    }

    public int getLoginBannerShowCount()
    {
        return getInt(KEY_LOGIN_BANNER_SHOW_COUNT, 0);
    }

    /**
     * Reads, adds one and writes back, so the stored count starts at 1 after the first call on a
     * fresh install.
     */
    public void incrementLoginBannerCount()
    {
        int count = getLoginBannerShowCount() + 1;
        Print.printMessage("incrementLoginBannerCount", count + " ");
        setInt(KEY_LOGIN_BANNER_SHOW_COUNT, count);
    }

    private void resetLoginBannerCount()
    {
        setInt(KEY_LOGIN_BANNER_SHOW_COUNT, 0);
    }

    /**
     * Returns null when no account is cached or the text is not valid JSON.
     */
    public JSONObject getCacheWasteAccount()
    {
        try
        {
            if (preferences.contains(KEY_CACHED_WASTE_ACCOUNT))
            {
                return new JSONObject(getString(KEY_CACHED_WASTE_ACCOUNT, "{}"));
            }
        }
        catch (Exception e)
        {
            Print.printMessage(e);
        }
        return null;
    }

    public void setCacheWasteAccount(String acc)
    {
        setString(KEY_CACHED_WASTE_ACCOUNT, acc);
    }

    /**
     * The first enabled login mode in this order decides; in-site and web login use isUserLogin,
     * popup login uses the stored default-login info, and with none enabled the answer is false.
     */
    public boolean checkUserLogin(CityInfo info)
    {
        //return false : don't let to do process
        //return true : let to do process
        if (info.isInsiteLoginEnable())
        {
            return isUserLogin();
        }
        else if (info.isDefaultPopupLoginEnable())
        {
            return hasUserInfoForDefaultLoginType();
        }
        else if (info.isWebLoginEnable())
        {
            return isUserLogin();
        }
        return false;
    }

    /**
     * Requires non-blank first and last names and a valid email; the phone is checked only when
     * the first CityInfo asks for it.
     */
    public boolean validateUserInfo()
    {
        try
        {
            UserInfo userData = getUserData();
            String firstName = "";
            String lastName = "";
            String email = "";
            String phoneNumber = "";
            if (userData != null)
            {
                firstName = userData.getFirstName();
                lastName = userData.getLastName();
                email = userData.getEmail();
                phoneNumber = userData.getPhoneNumber();
            }

            if (Functions.trim(firstName).length() == 0)
            {
                return false;
            }
            if (Functions.trim(lastName).length() == 0)
            {
                return false;
            }
            if (Functions.trim(email).length() <= 0 || !Functions.validateEmail(email))
            {
                return false;
            }
            //check if phone required
            if (MainActivity.cityInfo.get(0).isPhoneRequired())
            {
                // Length rule inclusive at both ends: 13 characters fails, 14 and 20 pass, 21
                // fails.
                return phoneNumber.length() >= 14 && phoneNumber.length() <= 20;
            }
            return true;
        }
        catch (Exception e)
        {
            // Any exception, such as an empty city list or a null phone number, ends in false.
            Print.log(e);
        }
        return false;
    }

    /**
     * True when names and phone are blank and the email is blank or fails validation, so an
     * invalid email alone still counts as empty.
     */
    public boolean isAllUserInfoEmpty()
    {
        try
        {
            UserInfo userData = getUserData();
            String firstName = "";
            String lastName = "";
            String email = "";
            String phoneNumber = "";
            if (userData != null)
            {
                firstName = userData.getFirstName();
                lastName = userData.getLastName();
                email = userData.getEmail();
                phoneNumber = userData.getPhoneNumber();
            }

            return Functions.trim(firstName).length() == 0 && Functions.trim(lastName).length() == 0
                    && Functions.trim(phoneNumber).length() == 0 && (Functions.trim(email).length() <= 0 || !Functions.validateEmail(email));

        }
        catch (Exception e)
        {
            Print.log(e);
        }
        return false;
    }

    public boolean isUIUpdatePending()
    {
        return getBoolean(KEY_IS_UI_UPDATE_PENDING, false);
    }

    public void setUIUpdatePending(boolean isPending)
    {
        setBoolean(KEY_IS_UI_UPDATE_PENDING, isPending);
    }

    /**
     * Stored as text; getDBApiTimestamp returns "0" when none has been saved.
     */
    public void saveDBApiTimestamp(String apiTimestamp)
    {
        setString(KEY_DB_API_TIMESTAMP, apiTimestamp);
    }

    public String getDBApiTimestamp()
    {
        return getString(KEY_DB_API_TIMESTAMP, "0");
    }

    public void saveDBDownloadStatus(boolean isDownload)
    {
        setBoolean(KEY_DB_DOWNLOAD_STATUS, isDownload);
    }

    public boolean getDBDownloadStatus()
    {
        return getBoolean(KEY_DB_DOWNLOAD_STATUS, false);
    }

    public void saveAppUpdateStatus(boolean isAppUpdate)
    {
        setBoolean(KEY_APP_UPDATE_STATUS, isAppUpdate);
    }

    public boolean getAppUpdateStatus()
    {
        return getBoolean(KEY_APP_UPDATE_STATUS, false);
    }

    /**
     * Clears the timestamp and the download status together, so the next read sees "0" and false.
     */
    public void removeDBApiTimestamp()
    {
        removeKey(KEY_DB_API_TIMESTAMP, KEY_DB_DOWNLOAD_STATUS);
    }

    // session data is a JSON object holding the "session_id"
    public void saveSessionData(JSONObject sessionData)
    {
        setString(KEY_SESSION_DATA, sessionData.toString());
    }

    /**
     * Checks only that the key exists, not whether its JSON holds a session id.
     */
    public boolean hasSessionData()
    {
        return preferences.contains(KEY_SESSION_DATA);
    }

    /**
     * Reads "session_id" from the stored session JSON; returns an empty string when absent or when
     * the stored text is not valid JSON.
     */
    public String getSessionId()
    {

        try
        {
            if (hasSessionData())
            {
                JSONObject jsonObject = new JSONObject(getString(KEY_SESSION_DATA, ""));
                return jsonObject.optString(KEY_SESSION_ID, "");
            }
        }
        catch (JSONException e)
        {
            Print.printMessage(e);
        }
        return "";
    }

    /**
     * Writes the raw JSON text directly through the editor; getUBAccounts parses it on each read.
     */
    public void saveUBAccounts(String ubAccountsJson)
    {
        preferences.edit()
                .putString(KEY_UB_ACCOUNTS, ubAccountsJson)
                .apply();
    }

    /**
     * Returns a new list every call, empty when nothing is stored; parsing is done by
     * GetAccountUserAPIController.
     */
    public ArrayList<Account> getUBAccounts()
    {
        ArrayList<Account> accounts = new ArrayList<>();
        if (preferences.contains(KEY_UB_ACCOUNTS))
        {
            accounts.addAll(GetAccountUserAPIController.parseUserAccountsJson(getString(KEY_UB_ACCOUNTS, "[]")));
        }
        return accounts;
    }

    public void setIsBiometricSessionValid(boolean valid)
    {
        setBoolean(KEY_IS_BIOMETRIC_SESSION_VALID, valid);
    }

    public boolean isBiometricSessionValid()
    {
        return getBoolean(KEY_IS_BIOMETRIC_SESSION_VALID, false);
    }

    /**
     * Stores the key only while logged in; containsTerminationKey tests the key's presence, not
     * its value.
     */
    public void addTerminationKey()
    {
        if (isUserLogin())
        {
            setString(KEY_TERMINATION_KEY, "");
        }
    }

    /**
     * Also guarded by isUserLogin, so once logged out the key stays until another login.
     */
    public void removeTerminationKey()
    {
        if (isUserLogin())
        {
            removeKey(KEY_TERMINATION_KEY);
        }
    }

    public boolean containsTerminationKey()
    {
        return preferences.contains(KEY_TERMINATION_KEY);
    }

    public void saveWasteAccounts(String wasteAccountsJson)
    {
        setString(KEY_WASTE_ACCOUNTS, wasteAccountsJson);
    }

    /**
     * Same pattern as getUBAccounts: empty list when absent, parsed by the waste-accounts parser
     * otherwise.
     */
    public ArrayList<Account> getWasteAccounts()
    {
        ArrayList<Account> accounts = new ArrayList<>();
        if (preferences.contains(KEY_WASTE_ACCOUNTS))
        {
            accounts.addAll(GetAccountUserAPIController.parseWasteAccountsJson(getString(KEY_WASTE_ACCOUNTS, "[]")));
        }
        return accounts;
    }

    public void saveIncodeSiteSettings(String incodeSiteSettingString)
    {
        setString(KEY_INCODE_SITE_SETTINGS, incodeSiteSettingString);
    }

    /**
     * Parses the stored JSON, with "{}" as the default; if parsing throws, the empty map created
     * first is returned.
     */
    public HashMap<String, IncodeSiteSetting> getIncodeSiteSettingMap()
    {
        HashMap<String, IncodeSiteSetting> map = new HashMap<>();
        try
        {

            map = GetIncodeSiteSettingsAPIController.parseIncodeSiteSettings(getString(KEY_INCODE_SITE_SETTINGS, "{}"));
        }
        catch (Exception e)
        {
            Print.printMessage(e);
        }
        return map;
    }

    /**
     * Clears the login flag, account caches, web session and credential flag and zeroes the report
     * timestamp; the stored user profile under login_user_info is left in place.
     */
    public void removeAllUserDetail()
    {
        setUserLogin(false);
        removeUserData();
        removeWebLoginData();
        deleteLogInCredit();
        setMyReportTimeStamp(0);
        removeUserData();
    }

    /**
     * Both values are written by separate apply calls; getCityLoginType reads the first and
     * returns "-1" when none is saved.
     */
    public void saveLoginTypeAndStoreId(String loginType, String storeId)
    {
        setString(KEY_LOGIN_TYPE, loginType);
        setString(KEY_STORE_ID, storeId);
    }

    public String getCityLoginType()
    {
        return getString(KEY_LOGIN_TYPE, "-1");
    }

    public void saveMapThirdPartyType(String mapThirdPartyType)
    {
        setString(KEY_MAP_THIRD_PARTY_TYPE, mapThirdPartyType);
    }

    public void saveMapThirdPartyServices(String mapThirdPartyServices)
    {
        setString(KEY_MAP_THIRD_PARTY_SERVICES, mapThirdPartyServices);
    }

    public String getMapThirdPartyType()
    {
        return getString(KEY_MAP_THIRD_PARTY_TYPE, "100");
    }

    public String getMapThirdPartyServices()
    {
        return getString(KEY_MAP_THIRD_PARTY_SERVICES, "0");
    }

    /**
     * All keys are removed in one editor and one apply; keys that do not exist are ignored.
     */
    public void removeKey(String... keys)
    {
        try
        {
            Editor e = preferences.edit();
            for (String k : keys)
            {
                e.remove(k);
            }
            e.apply();
        }
        catch (Exception e)
        {
            Print.printMessage(e);
        }
    }

    /**
     * Each typed setter opens its own editor and applies at once, so consecutive calls are
     * separate writes; exceptions are logged and not passed on.
     */
    private void setBoolean(String key, boolean value)
    {
        try
        {
            Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
        catch (Exception e)
        {
            Print.printMessage(e);
        }
    }

    /**
     * Reading a key that holds a different type throws ClassCastException from SharedPreferences;
     * the typed getters here do not catch it.
     */
    private boolean getBoolean(String key, boolean defaultValue)
    {
        return preferences.getBoolean(key, defaultValue);
    }

    private void setString(String key, String value)
    {
        try
        {
            Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.apply();
        }
        catch (Exception e)
        {
            Print.printMessage(e);
        }
    }

    private String getString(String key, String defaultValue)
    {
        return preferences.getString(key, defaultValue);
    }

    /**
     * The empty LinkedHashSet default means callers never receive null.
     */
    private Set<String> getStringSet(String key)
    {
        Set<String> defaultValues = new LinkedHashSet<>();
        return preferences.getStringSet(key, defaultValues);
    }

    private void setStringSet(String key, Set<String> values)
    {
        try
        {
            Editor editor = preferences.edit();
            editor.putStringSet(key, values);
            editor.apply();
        }
        catch (Exception e)
        {
            Print.printMessage(e);
        }
    }

    private void setInt(String key, int value)
    {
        try
        {
            Editor editor = preferences.edit();
            editor.putInt(key, value);
            editor.apply();
        }
        catch (Exception e)
        {
            Print.printMessage(e);
        }
    }

    private int getInt(String key, int defaultValue)
    {
        return preferences.getInt(key, defaultValue);
    }

    private void setLong(String key, long value)
    {
        try
        {
            Editor editor = preferences.edit();
            editor.putLong(key, value);
            editor.apply();
        }
        catch (Exception e)
        {
            Print.printMessage(e);
        }
    }

    /**
     * The int default is widened to long; getMyReportTimeStamp wraps this call and returns 0 if
     * the read throws.
     */
    private long getLong(String key, int defaultValue)
    {
        return preferences.getLong(key, defaultValue);
    }

    /**
     * Serializes the whole list with a plain Gson and stores the text; failures are logged and
     * leave the earlier value in place.
     */
    private <T> void setList(String key, List<T> list)
    {
        try
        {
            Editor editor = preferences.edit();
            Gson gson = new Gson();
            String json = gson.toJson(list);
            editor.putString(key, json);
            editor.apply();
        }
        catch (Exception e)
        {
            Print.printMessage(e);
        }
    }

    private <T> void setObject(String key, T value)
    {
        try
        {
            Editor editor = preferences.edit();
            Gson gson = new Gson();
            String json = gson.toJson(value);
            editor.putString(key, json);
            editor.apply();
        }
        catch (Exception e)
        {
            Print.printMessage(e);
        }
    }

    /**
     * Blank or absent text returns null without calling Gson, and a parse error is logged and also
     * gives null.
     */
    private <T> T getObject(String key, TypeToken<T> token)
    {
        try
        {
            Gson gson = new Gson();
            String json = preferences.getString(key, "");
            if (TextUtils.isEmpty(json))
            {
                return null;
            }
            return gson.fromJson(json, token.getType());
        }
        catch (Exception e)
        {
            Print.printMessage(e);
        }
        return null;
    }

    /**
     * An absent key reads as an empty string, for which Gson returns null; that null, like any
     * parse failure, is turned into a new empty ArrayList.
     */
    private <T> List<T> getList(String key, TypeToken<List<T>> token)
    {
        List<T> list = null;
        try
        {
            Gson gson = new Gson();
            String json = preferences.getString(key, "");
            list = gson.fromJson(json, token.getType());
        }
        catch (Exception e)
        {
            Print.printMessage(e);
        }
        if (list == null)
        {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * A value stored under this key with another type would throw here; the catch turns that into
     * 0.
     */
    public long getMyReportTimeStamp()
    {
        try
        {
            return getLong(KEY_MY_REPORT_TIMESTAMP, 0);
        }
        catch (Exception e)
        {
            Print.printMessage(e);
        }
        return 0;
    }

    public void setMyReportTimeStamp(long timeStamp)
    {
        setLong(KEY_MY_REPORT_TIMESTAMP, timeStamp);
    }

    /**
     * True only when the stored services value equals "2", ignoring case; the "0" default gives
     * false.
     */
    public boolean isESRIMapServiceEnable()
    {
        return getMapThirdPartyServices().equalsIgnoreCase("2");
    }

    public void setNotficaitonList(List<NotificationBean> list)
    {
        setList(KEY_NOTIFICATION_LIST, list);
    }

    /**
     * Never null: an absent or unreadable list comes back as an empty ArrayList.
     */
    public ArrayList<NotificationBean> getNotiFicationList()
    {
        return (ArrayList<NotificationBean>) getList(KEY_NOTIFICATION_LIST, new TypeToken<List<NotificationBean>>()
        {
        });
    }

    public int getUnreadCount()
    {

        return getInt(KEY_UNREAD_NOTIFICATION_COUNT, 0);
    }

    public void setUnreadCount(int unreadCount)
    {
        setInt(KEY_UNREAD_NOTIFICATION_COUNT, unreadCount);
    }

    public void removeNotiFicationList()
    {
        removeKey(KEY_NOTIFICATION_LIST);
    }

    public void removeNotiFicationCount()
    {
        removeKey(KEY_UNREAD_NOTIFICATION_COUNT);
    }

    /**
     * Returned as text with "0" as the default when no timestamp has been saved.
     */
    public String getNotificaitonTimeStamp()
    {
        return getString(KEY_NOTIFICATION_LASTEST_TIMESTAMP, "0");
    }

    public void setNotificaitonTimeStamp(String timestamp)
    {
        setString(KEY_NOTIFICATION_LASTEST_TIMESTAMP, timestamp);
    }

    /**
     * The key joins the current city id and the version, so city "12" and version "3.1" give
     * "updateAsked_12_3.1"; each city and version pair keeps its own flag.
     */
    public void setAskForUpdate(String version)
    {
        setBoolean(String.format("updateAsked_%s_%s", getCityId(), version), true);
    }

    /**
     * Reads the same composed key as setAskForUpdate and returns false until that has been called
     * for this city and version.
     */
    public Boolean getAskForUpdate(String version)
    {
        return getBoolean(String.format("updateAsked_%s_%s", getCityId(), version), false);
    }

    public void saveAppLanguage(String appLanguage)
    {
        setString(KEY_APP_LANGUAGE, appLanguage);
    }

    public String getAppLanguage()
    {
        return getString(KEY_APP_LANGUAGE, "");
    }

    /**
     * Kept under a separate key from saveAppLanguage and setLanguageFromApi, so the three language
     * values are stored independently.
     */
    public void setLanguageFromAppsetting(String language) {
        setString(KEY_APP_LANGUAGE_FROM_SETTING, language);
    }

    public String getLanguageFromAppsetting() {
        return getString(KEY_APP_LANGUAGE_FROM_SETTING, "");
    }

    public void setDbUrl(String dbUrl)
    {
        setString(KEY_DB_URL, dbUrl);
    }

    public String getDbUrl()
    {
        return getString(KEY_DB_URL, "");
    }

    /**
     * Stored apart from setDbUrl, so the URL last set and the one already downloaded can be
     * compared.
     */
    public void setDownloadedDbUrl(String dbUrl)
    {
        setString(KEY_DOWNLOADED_DB_URL, dbUrl);
    }

    public String getDownloadedDbUrl()
    {
        return getString(KEY_DOWNLOADED_DB_URL, "");
    }

    public void setLanguageFromApi(String language)
    {
        setString(KEY_LANGUAGE_FROM_API, language);
    }

    public String getLanguageFromApi()
    {
        return getString(KEY_LANGUAGE_FROM_API, "");
    }

}
