/*
 * Holds the settings a restricted-access gate needs, all as strings that start empty. It only
 * stores them: loading the allowed list and checking a user and password pair against it are left
 * to callers.
 */
package com.my.city.app.beans;

/**
 * The city's restricted-access gate: labels and keyboards of the two fields, background,
 * and the CSV/JSON list of allowed user/password pairs.
 */
public class RestrictedAccess {

    private String userName = "";
    private String password = "";
    /**
     * Both keyboard settings are kept as text. This class does not map them to input types.
     */
    private String userNameKeyBoard = "";
    private String passwordKeyBoard = "";
    /**
     * An empty value means no background image was set.
     */
    private String bgImage = "";
    /**
     * csvJsonPath locates the list. csvUserField and csvPassField name the fields in it that hold
     * the user and the password, so all three must match that list's layout.
     */
    private String csvJsonPath = "";
    private String csvUserField = "";
    private String csvPassField = "";

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserNameKeyBoard() {
        return userNameKeyBoard;
    }

    public void setUserNameKeyBoard(String userNameKeyBoard) {
        this.userNameKeyBoard = userNameKeyBoard;
    }

    public String getPasswordKeyBoard() {
        return passwordKeyBoard;
    }

    public void setPasswordKeyBoard(String passwordKeyBoard) {
        this.passwordKeyBoard = passwordKeyBoard;
    }

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public String getCsvJsonPath() {
        return csvJsonPath;
    }

    public void setCsvJsonPath(String csvJsonPath) {
        this.csvJsonPath = csvJsonPath;
    }

    public String getCsvUserField() {
        return csvUserField;
    }

    public void setCsvUserField(String csvUserField) {
        this.csvUserField = csvUserField;
    }

    public String getCsvPassField() {
        return csvPassField;
    }

    public void setCsvPassField(String csvPassField) {
        this.csvPassField = csvPassField;
    }
}
