/*
 * Holds one response made of an error string, a company flag string, a user status string and a
 * nested ReturnData, each exposed only through plain getters and setters.
 */
package com.belvenix.applets.easydictate.dao;

public class ResponseData {

    private String error;
    private String is_company;

    private ReturnData return_data;

    private String user_status;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public ReturnData getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnData return_data) {
        this.return_data = return_data;
    }

    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    /**
     * Returns is_company as a raw string with no conversion to boolean; it is null until
     * setis_company is called.
     */
    public String getis_company() { return is_company; }

    public void setis_company(String is_company) { this.is_company = is_company; }

}
