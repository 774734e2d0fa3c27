package com.belvenix.applets.easydictate.dao;

import java.util.List;

/**
 * The answer of getappoinments/: an error or the day's appointments.
 */
public class Appointment {

    private String error;
    private String user_status;
    private List<AppointmentReturnData> return_data;

    public String getError() {
        return error;
    }

    public String getUser_status() {
        return user_status;
    }

    public List<AppointmentReturnData> getReturn_data() {
        return return_data;
    }
}
