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
    private List<Transcripts> transcripts;
    private List<Template_Name> template_name;
    private List<AllPatients> all_Patients;

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getR() {
        return r;
    }

    public void setR(String r) {
        this.r = r;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public List<Transcripts> getTranscripts() {
        return transcripts;
    }

    public void setTranscripts(List<Transcripts> transcripts) {
        this.transcripts = transcripts;
    }

    public List<Template_Name> getTemplate_name() {
        return template_name;
    }

    public void setTemplate_name(List<Template_Name> template_name) {
        this.template_name = template_name;
    }

    public List<AllPatients> getAll_Patients() {
        return all_Patients;
    }

    public void setAll_Patients(List<AllPatients> all_Patients) {
        this.all_Patients = all_Patients;
    }
}
