/*
 * Mutable record describing one recording and its metadata as strings, plus a selection flag and a
 * change flag. Every field except dataChange is public, so code may bypass the setters. Only
 * setFilename and setNotes add behaviour: each writes the incoming value to the Android debug log
 * before storing it.
 */
package com.belvenix.applets.easydictate.dao;

import android.util.Log;

public class RecordData {

    public String templateID;
    public String filename;
    public String id;
    public String templateName;
    public String created_at;
    public String notes;
    public String voice_type;
    public String tat;
    public String recordData;
    public String recordDataTitle;
    public String deleteStatus;
    public String uploadStatus;
    public String appointmentid;
    /**
     * Boxed Boolean that starts at false; setDataChange accepts null, so getDataChange can return
     * null and unboxing that result would throw.
     */
    private  Boolean dataChange = false;
    /**
     * Primitive, so it is false until setSelect is called and is never null.
     */
    public boolean select;
    public String patient_id;
    public String phyid;
    public String dos;

    public String getAppointmentid()
    {
        return appointmentid;
    }

    public void setAppointmentid(String appointmentid)
    {
        this.appointmentid = appointmentid;
    }

    public String getFilename()
    {
        return filename;
    }

    public void setFilename(String file)
    {
        // The value is logged before it is assigned; for file "a.wav" the message under tag
        // "finaname" is " recdataa.wav", because no separator follows the prefix, and a null file
        // logs " recdatanull".
        Log.d("finaname"," recdata"+file);
        this.filename = file;
    }

    public String getTat()
    {
        return tat;
    }

    public void setTat(String tat) {
        this.tat= tat;
    }



    public String getVoice_type() {
        return voice_type;
    }

    public void setVoice_type(String voice_type) {
        this.voice_type= voice_type;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        // Logs the notes text under tag "checkno" before storing it; a null value prints as "notes
        // null".
        Log.d("checkno", "notes  "+notes);
        this.notes= notes;
    }


    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean  select) {
        this.select= select;
    }



    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }


    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }


    /**
     * Has the same effect as seTemplateName below; both only assign templateName.
     */
    public void setTemplateName(String templateName){
        this.templateName= templateName;
    }

    public String getPhyid() {
        return phyid;
    }

    public void setPhyid(String phyid) {
        this.phyid = phyid;
    }


    public String getDos() {
        return dos;
    }

    public void setDos(String dos) {
        this.dos = dos;
    }

    public String getTemplateID() {
        return templateID;
    }

    public void setTemplateID(String templateID) {
        this.templateID = templateID;
    }

    public Boolean getDataChange() {
        return dataChange;
    }

    public void setDataChange(Boolean dataChange) {
        this.dataChange = dataChange;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRecordData() {
        return recordData;
    }

    public void setRecordData(String recordData) {
        this.recordData = recordData;
    }

    public String getRecordDataTitle() {
        return recordDataTitle;
    }

    public void setRecordDataTitle(String recordDataTitle) {
        this.recordDataTitle = recordDataTitle;
    }

    public String getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(String uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public String getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(String deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public String getTemplateName() {
        return this.templateName;
    }

    /**
     * Does exactly what setTemplateName does, so calling either name assigns the same field.
     */
    public void seTemplateName(String templateName){
        this.templateName = templateName;
    }
}
