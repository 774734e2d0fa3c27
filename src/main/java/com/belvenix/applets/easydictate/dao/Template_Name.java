package com.belvenix.applets.easydictate.dao;

/**
 * A template of the physician; flag "A" marks an active one.
 */
public class Template_Name {

    private String refid;
    private String template_name;
    /**
     * Test with "A".equals(flag), since flag is null when absent.
     */
    private String flag;

    public String getRefid() {
        return refid;
    }

    public String getTemplate_name() {
        return template_name;
    }

    public String getFlag() {
        return flag;
    }
}
