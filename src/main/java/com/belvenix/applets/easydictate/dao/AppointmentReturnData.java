/*
 * Holds one appointment as read from JSON. The server's fields have getters only, while the two
 * status flags also have setters so the phone can mark them after checking its own recordings.
 */
package com.belvenix.applets.easydictate.dao;

/**
 * An appointment; record_status and upload_status are set on the phone from its local recordings.
 */
public class AppointmentReturnData {

    private String app_id;
    private String patient_name;
    private String app_date;
    private String app_time;
    private String app_title;
    private String transcript_flag;
    /**
     * Both flags start false, and stay false until the setters run, on a new object or one
     * deserialized from JSON that lacks them.
     */
    private boolean record_status;
    private boolean upload_status;

    public String getApp_id() {
        return app_id;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public String getApp_date() {
        return app_date;
    }

    public String getApp_time() {
        return app_time;
    }

    public String getApp_title() {
        return app_title;
    }

    public String getTranscript_flag() {
        return transcript_flag;
    }

    public boolean isRecord_status() {
        return record_status;
    }

    public void setRecord_status(boolean record_status) {
        this.record_status = record_status;
    }

    public boolean isUpload_status() {
        return upload_status;
    }

    public void setUpload_status(boolean upload_status) {
        this.upload_status = upload_status;
    }
}
