package com.belvenix.applets.easydictate.dao;

/**
 * A template of the physician; flag "A" marks an active one.
 */
public class Template_Name {

    private String refid;
    private String template_name;
    private String flag;

    public String getRefid() {
        return refid;
    }

    public void setRefid(String refid) {
        this.refid = refid;
    }

    public String getTemplate_name() {
        return template_name;
    }

    public void setTemplate_name(String template_name) {
        this.template_name = template_name;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
