/*
 * Holds one app-wide static string constant used as a client ID.
 */
package com.belvenix.applets.easydictate.helper;

public class Config {
    // PayPal app ID
    public final static String PAYPAL_CLIENT_ID = "YOUR_PAYPAL_CLIENT_ID";
}
