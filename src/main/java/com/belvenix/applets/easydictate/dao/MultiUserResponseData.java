/*
 * Holds one response made of an error string, a user status string and a nested MultiUserData,
 * each read and written only through its own getter and setter with no checks or conversion.
 */
package com.belvenix.applets.easydictate.dao;

public class MultiUserResponseData {

    private String error;

    private MultiUserData multiUserData;

    public MultiUserData getMultiUserData() {
        return multiUserData;
    }

    public void setMultiUserData(MultiUserData multiUserData) {
        this.multiUserData = multiUserData;
    }

    private String user_status;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }


}
