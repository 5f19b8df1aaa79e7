/*
 * Login result the SDK fills through setters and passes to the game via SdkEventListener's login,
 * auth and switch-account callbacks. isSuc judges success by userID and token alone. piStatus is
 * the field the test sets to 06 to bring up the exit dialog on resume.
 */
package com.caltero.sdk.bean;

/**
 * Login result handed to the game: user ids and names, session token, real-name (pi) state and
 * the session id si.
 */
public class UToken {
    private String pi;
    /**
     * "01" to "07", or "19"; "05" means anti-addiction is off.
     */
    private String piStatus;
    private String sdkUserID;
    private String sdkUsername;
    private String si;
    /**
     * The only number field: it starts at 0, and toString prints it without quotes.
     */
    private int sumAmount;
    private String token;
    private String userID;
    private String userType;
    private String username;

    /**
     * A login succeeded when the server gave both a user id and a token.
     */
    public boolean isSuc() {
        // Only nullness counts: empty strings still pass, e.g. userID "" with token "t" returns
        // true, and piStatus and sumAmount play no part.
        return this.userID != null && this.token != null;
    }

    @Override
    public String toString() {
        // Lists every field, sdkUserID included even though it has no getter; a null field prints
        // as the word null inside the quotes, e.g. token='null'.
        return "UToken{userID='" + this.userID + '\'' + ", sdkUserID='" + this.sdkUserID + '\'' + ", username='" + this.username + '\'' + ", sdkUsername='" + this.sdkUsername + '\'' + ", token='" + this.token + '\'' + ", pi='" + this.pi + '\'' + ", piStatus='" + this.piStatus + '\'' + ", userType='" + this.userType + '\'' + ", sumAmount=" + this.sumAmount + ", si='" + this.si + '\'' + '}';
    }

    public String getUserID() {
        return this.userID;
    }

    public String getUsername() {
        return this.username;
    }

    public String getSdkUsername() {
        return this.sdkUsername;
    }

    public String getToken() {
        return this.token;
    }

    public String getPi() {
        return this.pi;
    }

    public String getPiStatus() {
        return this.piStatus;
    }

    public String getUserType() {
        return this.userType;
    }

    public int getSumAmount() {
        return this.sumAmount;
    }

    public String getSi() {
        return this.si;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setSdkUsername(String sdkUsername) {
        this.sdkUsername = sdkUsername;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }

    public void setPiStatus(String piStatus) {
        this.piStatus = piStatus;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setSumAmount(int sumAmount) {
        this.sumAmount = sumAmount;
    }

    public void setSi(String si) {
        this.si = si;
    }
}
