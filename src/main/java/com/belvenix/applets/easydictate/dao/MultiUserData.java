/*
 * Carries one account's profile and settings as plain string fields with getters, most of them
 * with matching setters. With no naming policy, Gson fills each field from the JSON key spelled
 * exactly like it, so renaming a field breaks that mapping. The company fields, the account name
 * and the signup voice type have getters only, so they change only through deserialization or
 * reflection.
 */
package com.belvenix.applets.easydictate.dao;

/**
 * An account: the return_data of CheckLogin and UpdateUser, and a row of the multiuser table.
 */
public class MultiUserData {

    /**
     * Every field is a String, dates and default_tat included, so callers parse them themselves
     * when they need numbers or dates.
     */
    private String user_id;
    private String first_name;
    private String last_name;
    private String company_id;
    private String company_name;
    private String acc_name;
    private String address;
    private String phone;
    private String email;
    private String password;
    private String ipin;
    private String created_date;
    private String default_tat;
    private String signup_voice_type;
    private String app_status;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    /**
     * Lower-case after get, unlike its neighbours; callers must use this exact spelling.
     */
    public String getcompany_id() {
        return company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getAcc_name() {
        return acc_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIpin() {
        return ipin;
    }

    public void setIpin(String ipin) {
        this.ipin = ipin;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getDefault_tat() {
        return default_tat;
    }

    public void setDefault_tat(String default_tat) {
        this.default_tat = default_tat;
    }

    /**
     * Spelled like getcompany_id, without a capital after get.
     */
    public String getsignup_voice_type() {
        return signup_voice_type;
    }

    public String getApp_status() {
        return app_status;
    }

    public void setApp_status(String app_status) {
        this.app_status = app_status;
    }
}
