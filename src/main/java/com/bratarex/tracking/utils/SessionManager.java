/*
 * Wraps one private preferences file. Each getter reads one key with a fixed default, and each
 * setter writes it in its own edit committed with apply(), so the value is visible to later reads
 * at once while the disk write happens in the background. saveSession writes the four login values
 * together, isUserLoggedIn reads the token and expire time back, and removeSession clears the
 * login data in one edit. Booleans default to false, except the first GSM tracking and shortcut
 * flags, which read true until set.
 */
package com.bratarex.tracking.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.bratarex.tracking.api.model.AppLinks;
import com.bratarex.tracking.api.model.User;
import com.bratarex.tracking.api.model.UserLabels;

/**
 * Keeps the login session and the app's flags in SharedPreferences. Strings default to "" and the
 * domain labels and app links are kept as JSON.
 */
public class SessionManager {
    /**
     * Opened in private mode. A different name would read another file, so values saved under this
     * one would no longer be found.
     */
    private static final String PREFERENCES_NAME = "minutizer_session";

    /**
     * These strings are the stored key names. Renaming one makes values saved under the old name
     * unreadable, so the getter falls back to its default.
     */
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_PASSWORD = "password";
    /**
     * The login's expire value: Unix time in seconds, kept as the string the server sent.
     */
    private static final String KEY_TOKEN_EXPIRATION_TIME = "token_expiration_time";
    private static final String KEY_DOMAIN_ID = "domain_id";
    private static final String KEY_DOMAIN_NAME = "domain_name";
    private static final String KEY_DOMAIN_LABELS = "domain_labels";
    private static final String KEY_APP_LINKS = "app_links";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_TYPE = "user_type";
    private static final String KEY_GSM_TRACKING_ENABLED = "gsm_tracking_enabled";
    private static final String KEY_USER_LOGIN_ID = "user_login_id";
    private static final String KEY_PHONE_NUMBER = "phone_number";
    private static final String KEY_LOCAL_PHONE_NUMBER = "local_phone_number";
    private static final String KEY_COUNTRY_NAME = "country_name";
    private static final String KEY_PHONE_VERIFIED = "phone_verified";
    private static final String KEY_SHOW_FIRST_GSM_TRACKING = "show_first_gsm_tracking";
    private static final String KEY_ADD_SHORTCUT_ICON = "add_shortcut_icon";
    private static final String KEY_CALL_ALREADY_STARTED = "call_already_started";

    private final SharedPreferences preferences;
    /**
     * One instance turns UserLabels and AppLinks into JSON strings and back again.
     */
    private final Gson gson;

    public SessionManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        gson = new Gson();
    }

    /**
     * All four values go in one edit, so they become visible together, and isUserLoggedIn relies
     * on the token and expire value saved here. Passing null for any of them removes that key
     * instead of storing it.
     */
    public void saveSession(String accessToken, String userName, String password, String tokenExpirationTime) {
        preferences.edit()
                .putString(KEY_ACCESS_TOKEN, accessToken)
                .putString(KEY_USER_NAME, userName)
                .putString(KEY_PASSWORD, password)
                .putString(KEY_TOKEN_EXPIRATION_TIME, tokenExpirationTime)
                .apply();
    }

    /**
     * Clears the login session, the user and the tracking flag. The login id, phone number,
     * country and verification stay, since the next login compares the login id against them.
     */
    public void removeSession() {
        // One edit, so a reader never sees the token gone while the user is still set. The local
        // number and the first-tracking, shortcut and call-started flags are also left in place.
        preferences.edit()
                .remove(KEY_ACCESS_TOKEN)
                .remove(KEY_USER_NAME)
                .remove(KEY_PASSWORD)
                .remove(KEY_TOKEN_EXPIRATION_TIME)
                .remove(KEY_DOMAIN_ID)
                .remove(KEY_DOMAIN_NAME)
                .remove(KEY_DOMAIN_LABELS)
                .remove(KEY_APP_LINKS)
                .remove(KEY_USER_ID)
                .remove(KEY_USER_TYPE)
                .remove(KEY_GSM_TRACKING_ENABLED)
                .apply();
    }

    /**
     * True while a token is saved and the expire time that came with it has not passed.
     */
    public boolean isUserLoggedIn() {
        // An empty token returns before the expire value is parsed, so an expire left without a
        // token never counts as logged in.
        if (getAccessToken().isEmpty()) {
            return false;
        }

        try {
            // The stored value is in seconds and the clock is in milliseconds, so "1600000000"
            // becomes 1600000000000 before the comparison. trim() tolerates whitespace around the
            // number.
            long expirationTimeMillis = Long.parseLong(preferences.getString(KEY_TOKEN_EXPIRATION_TIME, "").trim()) * 1000L;
            return System.currentTimeMillis() < expirationTimeMillis;
        } catch (NumberFormatException e) {
            // A missing expire reads as an empty string and fails to parse like any other
            // non-number. The session then counts as logged out instead of throwing.
            return false;
        }
    }

    /**
     * Empty when no session has been saved, and again after removeSession.
     */
    public String getAccessToken() {
        return preferences.getString(KEY_ACCESS_TOKEN, "");
    }

    public String getUserName() {
        return preferences.getString(KEY_USER_NAME, "");
    }

    public String getPassword() {
        return preferences.getString(KEY_PASSWORD, "");
    }

    public String getDomainId() {
        return preferences.getString(KEY_DOMAIN_ID, "");
    }

    public void setDomainId(String domainId) {
        preferences.edit().putString(KEY_DOMAIN_ID, domainId).apply();
    }

    public String getDomainName() {
        return preferences.getString(KEY_DOMAIN_NAME, "");
    }

    public void setDomainName(String domainName) {
        preferences.edit().putString(KEY_DOMAIN_NAME, domainName).apply();
    }

    public UserLabels getDomainLabels() {
        // Reads with a null default, so an unset value returns null without calling Gson, and
        // callers must handle null.
        String domainLabelsJson = preferences.getString(KEY_DOMAIN_LABELS, null);
        return domainLabelsJson == null ? null : gson.fromJson(domainLabelsJson, UserLabels.class);
    }

    public void setDomainLabels(UserLabels domainLabels) {
        // Serialises the whole object, so a later read builds a new instance rather than returning
        // this one.
        preferences.edit().putString(KEY_DOMAIN_LABELS, gson.toJson(domainLabels)).apply();
    }

    public AppLinks getAppLinks() {
        // Same null-default pattern as the domain labels.
        String appLinksJson = preferences.getString(KEY_APP_LINKS, null);
        return appLinksJson == null ? null : gson.fromJson(appLinksJson, AppLinks.class);
    }

    public void setAppLinks(AppLinks appLinks) {
        preferences.edit().putString(KEY_APP_LINKS, gson.toJson(appLinks)).apply();
    }

    /**
     * NotificationReceiverService stores this id with every push it saves. A push received while
     * logged out therefore carries an empty user id.
     */
    public String getUserId() {
        return preferences.getString(KEY_USER_ID, "");
    }

    public void setUserId(String userId) {
        preferences.edit().putString(KEY_USER_ID, userId).apply();
    }

    /**
     * Kept as the type's string, so an unset type reads back as OTHER.
     */
    public User.Type getUserType() {
        return User.Type.getTypeFromStr(preferences.getString(KEY_USER_TYPE, ""));
    }

    public void setUserType(User.Type userType) {
        // Stores getTypeStr(), the same string that getUserType parses back.
        preferences.edit().putString(KEY_USER_TYPE, userType.getTypeStr()).apply();
    }

    public boolean isGsmTrackingEnabled() {
        // False when unset, and cleared again by removeSession.
        return preferences.getBoolean(KEY_GSM_TRACKING_ENABLED, false);
    }

    public void setGsmTrackingEnabled(boolean isGsmTrackingEnabled) {
        preferences.edit().putBoolean(KEY_GSM_TRACKING_ENABLED, isGsmTrackingEnabled).apply();
    }

    public String getUserLoginId() {
        return preferences.getString(KEY_USER_LOGIN_ID, "");
    }

    public void setUserLoginId(String userLoginId) {
        preferences.edit().putString(KEY_USER_LOGIN_ID, userLoginId).apply();
    }

    public String getPhoneNumber() {
        return preferences.getString(KEY_PHONE_NUMBER, "");
    }

    public void setPhoneNumber(String phoneNumber) {
        preferences.edit().putString(KEY_PHONE_NUMBER, phoneNumber).apply();
    }

    /**
     * Drops both the full and the local number, so another user's number is not prefilled.
     */
    public void removePhoneNumber() {
        preferences.edit()
                .remove(KEY_PHONE_NUMBER)
                .remove(KEY_LOCAL_PHONE_NUMBER)
                .apply();
    }

    public String getLocalPhoneNumber() {
        return preferences.getString(KEY_LOCAL_PHONE_NUMBER, "");
    }

    public void setLocalPhoneNumber(String localPhoneNumber) {
        preferences.edit().putString(KEY_LOCAL_PHONE_NUMBER, localPhoneNumber).apply();
    }

    public String getCountryName() {
        return preferences.getString(KEY_COUNTRY_NAME, "");
    }

    public void setCountryName(String countryName) {
        preferences.edit().putString(KEY_COUNTRY_NAME, countryName).apply();
    }

    public boolean isPhoneVerified() {
        return preferences.getBoolean(KEY_PHONE_VERIFIED, false);
    }

    public void setPhoneVerified(boolean isPhoneVerified) {
        preferences.edit().putBoolean(KEY_PHONE_VERIFIED, isPhoneVerified).apply();
    }

    public boolean shouldShowFirstGsmTracking() {
        // Reads true on a fresh install until false is written, and removeSession does not reset
        // it.
        return preferences.getBoolean(KEY_SHOW_FIRST_GSM_TRACKING, true);
    }

    public void setShowFirstLaunchGsmTracking(boolean shouldShow) {
        preferences.edit().putBoolean(KEY_SHOW_FIRST_GSM_TRACKING, shouldShow).apply();
    }

    public boolean shouldAddShortcutIcon() {
        // Also true until set, and untouched by removeSession.
        return preferences.getBoolean(KEY_ADD_SHORTCUT_ICON, true);
    }

    public void setShouldAddShortcutIcon(boolean shouldAdd) {
        preferences.edit().putBoolean(KEY_ADD_SHORTCUT_ICON, shouldAdd).apply();
    }

    /**
     * Set by the tracking service while a call is going on.
     */
    public boolean getCallAlreadyStarted() {
        // Defaults to false, and removeSession does not clear it, so a value left true stays true
        // until it is set false.
        return preferences.getBoolean(KEY_CALL_ALREADY_STARTED, false);
    }

    public void setCallAlreadyStarted(boolean isCallAlreadyStarted) {
        preferences.edit().putBoolean(KEY_CALL_ALREADY_STARTED, isCallAlreadyStarted).apply();
    }
}
