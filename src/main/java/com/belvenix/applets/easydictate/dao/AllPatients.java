package com.belvenix.applets.easydictate.dao;

/**
 * A patient of the physician, as PatientsByPhysician lists it.
 */
public class AllPatients {

    private String pat_id;
    private String first_name;
    private String last_name;

    public String getPat_id() {
        return pat_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }
}
