/*
 * Mutable record for one transcript: three int identifiers and a set of string fields for names,
 * path, verification flag, message, dates, download count and type. Every field is private and is
 * reached only through a matching getter and setter. These store and return each value unchanged,
 * with no validation, parsing or conversion.
 */
package com.belvenix.applets.easydictate.dao;

public class Transcripts {

    /**
     * The three int ids default to 0 when never set, so a stored 0 cannot be told apart from a
     * missing value; the String fields default to null instead.
     */
    private int trs_id;
    private String trs_name;
    private int user_id;
    private int file_id;
    private String file_name;
    private String et_completed_time;
    private String patient_name;
    private String path;
    /**
     * Kept as a string rather than a boolean, so callers have to compare its text themselves.
     */
    private String is_verified;
    private String msg;
    /**
     * Dates and times in this class are plain strings; no format is enforced and nothing here
     * parses them, so any date arithmetic must parse them first.
     */
    private String file_upload_date;
    /**
     * A count held as a String, so numeric use needs parsing, and a non-numeric value is stored as
     * is.
     */
    private String download_count;
    private String transcript_completed_date;
    private String transcript_file_name;
    private String type;

    public int getTrs_id() {
        return trs_id;
    }

    public void setTrs_id(int trs_id) {
        this.trs_id = trs_id;
    }

    public String getIs_verified() {
        return is_verified;
    }

    public void setIs_verified(String is_verified) {
        this.is_verified = is_verified;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getFile_upload_date() {
        return file_upload_date;
    }

    public void setFile_upload_date(String file_upload_date) {
        this.file_upload_date = file_upload_date;
    }

    public String getDownload_count() {
        return download_count;
    }

    public void setDownload_count(String download_count) {
        this.download_count = download_count;
    }

    public String getTranscript_completed_date() {
        return transcript_completed_date;
    }

    public void setTranscript_completed_date(String transcript_completed_date) {
        this.transcript_completed_date = transcript_completed_date;
    }

    public String getTranscript_file_name() {
        return transcript_file_name;
    }

    public void setTranscript_file_name(String transcript_file_name) {
        this.transcript_file_name = transcript_file_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTrs_name() {
        return trs_name;
    }

    public void setTrs_name(String trs_name) {
        this.trs_name = trs_name;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getFile_id() {
        return file_id;
    }

    public void setFile_id(int file_id) {
        this.file_id = file_id;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getEt_completed_time() {
        return et_completed_time;
    }

    public void setEt_completed_time(String et_completed_time) {
        this.et_completed_time = et_completed_time;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
