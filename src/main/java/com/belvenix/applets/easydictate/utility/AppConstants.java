package com.belvenix.applets.easydictate.utility;

/**
 * Server addresses. The site root comes from the setting (system property) "easydictate.server",
 * whose default is the server on this machine; the API lives under "api/" of it.
 */
public final class AppConstants {

    public static final String BaseURL = System.getProperty("easydictate.server", "http://127.0.0.1:8088/");

    public static final String ServiceURL = BaseURL + "api/";

    private AppConstants() {
    }
}
