/*
 * Holds header strings for one transcript: file name, dos, sign flag, type and archive flag, all
 * kept as strings with no parsing or checks.
 */
package com.belvenix.applets.easydictate.dao;

public class TranscriptHeader {
/**
 * Declares all five String fields in one statement; isArchived is the only one the constructor
 * leaves out.
 */
private String file_name, dos,isSign,type,isArchived;

    public String getIsArchived() {
        return isArchived;
    }

    public void setIsArchived(String isArchived) {
        this.isArchived = isArchived;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsSign() {
        return isSign;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getDos() {
        return dos;
    }

    public void setDos(String dos) {
        this.dos = dos;
    }

    /**
     * isArchived stays null until setIsArchived is called, and there is no no-argument
     * constructor.
     */
    public TranscriptHeader(String file_name, String dos,String isSign,String type) {
        this.file_name = file_name;
        this.dos = dos;
        this.isSign= isSign;
        this.type= type;
    }
}
