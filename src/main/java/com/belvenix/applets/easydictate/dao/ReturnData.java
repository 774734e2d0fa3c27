/*
 * Groups the values and lists one answer may carry. Gson fills only the keys present in the JSON,
 * so any getter here returns null when its key was absent, rather than an empty list.
 */
package com.belvenix.applets.easydictate.dao;

import java.util.List;

/**
 * The return_data of most answers: transcript counts, transcripts, templates and patients.
 */
public class ReturnData {

    private String t;
    private String r;
    private String s;
    private String a;
    /**
     * Callers should check these lists for null before iterating.
     */
    private List<Transcripts> transcripts;
    private List<Template_Name> template_name;
    private List<AllPatients> all_Patients;

    public String getT() {
        return t;
    }

    public String getR() {
        return r;
    }

    public String getS() {
        return s;
    }

    public String getA() {
        return a;
    }

    public List<Transcripts> getTranscripts() {
        return transcripts;
    }

    public List<Template_Name> getTemplate_name() {
        return template_name;
    }

    public List<AllPatients> getAll_Patients() {
        return all_Patients;
    }
}
