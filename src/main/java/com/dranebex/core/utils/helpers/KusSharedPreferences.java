package com.dranebex.core.utils.helpers;

/**
 * The SDK's stored device state: tracking token and its verification, and the push device tokens.
 * Declared with getters and setters, so Kotlin callers may use property syntax.
 */
public interface KusSharedPreferences {
    void setTrackingToken(String value);

    String getTrackingToken();

    void setTokenVerified(Boolean value);

    Boolean getTokenVerified();

    void setNewDeviceToken(String value);

    String getNewDeviceToken();

    void setCurrentDeviceToken(String value);

    String getCurrentDeviceToken();

    void reset();
}
