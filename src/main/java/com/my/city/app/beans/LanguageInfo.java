/*
 * Language entry mapped by Gson: language code, display name and a nested object holding the
 * translate popup message, each read from the JSON key named in @SerializedName.
 * translatePopupMessageMain has no annotations, so a Gson set to require @Expose skips it and it
 * is only set in code.
 */
package com.my.city.app.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LanguageInfo {

    @Expose
    @SerializedName("language_code")
    private String languageCode;

    @Expose
    @SerializedName("language_name")
    private String languageName;

    @Expose
    @SerializedName("language_app_messages")
    private LanguageAppMessages languageAppMessages;

    /**
     * Filled by callers rather than by JSON mapping.
     */
    private String translatePopupMessageMain;


    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    /**
     * Maps the "language_app_messages" object, from which only translate_app_popup_message is
     * read.
     */
    public static class LanguageAppMessages {
        @Expose
        @SerializedName("translate_app_popup_message")
        private String translateAppPopupMessage;

        public String getTranslateAppPopupMessage() {
            return translateAppPopupMessage;
        }

        public void setTranslateAppPopupMessage(String translateAppPopupMessage) {
            this.translateAppPopupMessage = translateAppPopupMessage;
        }
    }


    public void setTranslatePopupMessageMain(String translatePopupMessageMain) {
        this.translatePopupMessageMain = translatePopupMessageMain;
    }

    public String getTranslatePopupMessageMain() {
        return translatePopupMessageMain;
    }

    public LanguageAppMessages getLanguageAppMessages() {
        return languageAppMessages;
    }

    public void setLanguageAppMessages(LanguageAppMessages languageAppMessages) {
        this.languageAppMessages = languageAppMessages;
    }
}
