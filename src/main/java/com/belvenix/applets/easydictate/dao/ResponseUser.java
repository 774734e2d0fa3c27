/*
 * Holds a response made of an error string, a user status, a company id and a MultiUserData
 * payload stored as return_data, all accessed through plain getters and setters.
 */
package com.belvenix.applets.easydictate.dao;

public class ResponseUser {

    private String error;

    /**
     * Always returns false; it reads no field, so its result never depends on the object's state.
     */
    public boolean string(){
        return false;
    }

    private MultiUserData return_data;

    private String user_status;
    private String company_id;

    public MultiUserData getReturn_data() {
        return return_data;
    }

    public void setReturn_data(MultiUserData return_data) {
        this.return_data = return_data;
    }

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

    public String getCompany_id() {
        return this.company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

}
