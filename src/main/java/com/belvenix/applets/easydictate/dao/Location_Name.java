package com.belvenix.applets.easydictate.dao;

/**
 * A location of the company, as locationlist lists it.
 */
public class Location_Name {

    private String id;
    private String location;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
