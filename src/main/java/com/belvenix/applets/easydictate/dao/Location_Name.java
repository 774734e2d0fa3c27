package com.belvenix.applets.easydictate.dao;

/**
 * A location of the company, as locationlist lists it; the screen that declares a list of them
 * reads the locations from the JSON itself.
 */
public class Location_Name {

    /**
     * No accessors; these fields are filled only by reflection from the JSON.
     */
    private String id;
    private String location;
}
