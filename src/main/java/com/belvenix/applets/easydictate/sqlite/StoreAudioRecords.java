/*
 * Keeps dictation records and local user profiles in one SQLite database on the device, built on
 * Android's SQLiteOpenHelper. The recordaudiodata table holds each recording's title, data, status
 * flags, template, patient, service date, voice type, notes, tat and appointment id. The multiuser
 * table holds user profiles keyed by user_id and also looked up by ipin. Every reader copies
 * cursor columns into RecordData or MultiUserData by numeric position, so they depend on the
 * column order that onCreate fixes. Record lists are filtered by the phyId column and, in most
 * queries, by a deleteStatus of 0.
 */
package com.belvenix.applets.easydictate.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvenix.applets.easydictate.dao.MultiUserData;
import com.belvenix.applets.easydictate.dao.RecordData;
import com.belvenix.applets.easydictate.utility.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * SQLiteOpenHelper opens the database on the first getReadableDatabase or getWritableDatabase
 * call, running onCreate for a new file or onUpgrade when the stored version is older than
 * DATABASE_VERSION.
 */
public class StoreAudioRecords extends SQLiteOpenHelper {
    /**
     * Raising this number makes the helper call onUpgrade with the stored version as oldVersion;
     * the switch there has branches for versions 2, 3 and 4 leading up to 5.
     */
    private static final int DATABASE_VERSION = 5;
    private static final String DATABASE_NAME = "easyDictate.db";

    public StoreAudioRecords(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Readers depend on these positions: id 0, phyId 1, recordDataTitle 2, recordData 3,
        // uploadStatus 4, deleteStatus 5, templateName 6, templateId 7, patientId 8, dateService
        // 9, voice_type 10, notes 11, created_at 12, tat 13, appointmentid 14.
        db.execSQL("create table recordaudiodata (id integer primary key, phyId text, recordDataTitle text, recordData text, uploadStatus text, deleteStatus text, templateName text,templateId text, patientId text, dateService text, voice_type text, notes text, created_at DATETIME DEFAULT CURRENT_TIMESTAMP, tat text, appointmentid text);");
        // Positions user_id 0 through app_status 10 match the getString indexes in getAlldata1 and
        // getUserdata; because user_id is the primary key, a second row with the same user_id
        // cannot be inserted.
        db.execSQL("create table multiuser (user_id text primary key, first_name text, last_name text, address text, phone text, password text, ipin text, email text, created_date text, default_tat text, app_status text);");
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Cases fall through so each missing step runs once. A version 2 database runs the
        // statements of cases 2, 3 and 4, while a version 4 database runs only the last block. The
        // break ends at version 5, and an oldVersion with no matching case runs nothing.
        switch (oldVersion) {
            case 2:
                db.execSQL("ALTER TABLE recordaudiodata ADD COLUMN voice_type text");
                db.execSQL("ALTER TABLE recordaudiodata ADD COLUMN notes text");
                // falls through: version 3 lacks the tat column, added below
            case 3:
                db.execSQL("ALTER TABLE recordaudiodata ADD COLUMN tat text");
                // falls through

            case 4:
                db.execSQL("ALTER TABLE recordaudiodata ADD COLUMN appointmentid text");
                // The user table first appears at version 5, so it is created here with the same
                // statement as in onCreate, giving fresh and upgraded databases the same multiuser
                // layout.
                db.execSQL("create table multiuser (user_id text primary key, first_name text, last_name text, address text, phone text, password text, ipin text, email text, created_date text, default_tat text, app_status text);");
                break;
        }
    }
    /**
     * Produces a yyyy-MM-dd string with no time part, formatted with the device's default locale,
     * for the created_at column.
     */
    private String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }
    // Inserts the record and returns the id of the last row in the table
    public String insertContact1(RecordData record) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("recordDataTitle", record.recordDataTitle);
        contentValues.put("recordData", record.recordData);
        contentValues.put("uploadStatus", record.uploadStatus);
        contentValues.put("deleteStatus", record.deleteStatus);
        contentValues.put("templateName", record.templateName);
        contentValues.put("templateId", record.templateID);
        contentValues.put("dateService", record.dos);
        contentValues.put("voice_type", record.voice_type);
        contentValues.put("phyId",record.phyid);
        contentValues.put("patientId",record.patient_id);
        contentValues.put("tat",record.tat);
        // Putting an explicit value means the CURRENT_TIMESTAMP default in the table definition is
        // not used for rows added here; created_at holds only the date.
        contentValues.put("created_at",getDateTime());
        contentValues.put("notes",record.notes);
        contentValues.put("appointmentid",record.appointmentid);
        // insertOrThrow throws an SQLException instead of returning -1, so a failed insert leaves
        // the method before the id lookup and nothing is returned.
        db.insertOrThrow("recordaudiodata", null, contentValues);
        // The select has no ORDER BY, so the value taken is column 0 (id) of whatever row the
        // cursor lists last.
        Cursor c = db.rawQuery("select * from recordaudiodata", null);
        c.moveToLast();
        String last_id = c.getString(0);
        c.close();
        return last_id;
    }
    /**
     * Counts one physician's rows with a deleteStatus of 0; if an exception is caught, the initial
     * 0 is returned.
     */
    public int numberOfRows(String phyid) {
        int numRows = 0;
        try {
            // SQLite matches column names without regard to case, so phyid refers to the phyId
            // column. Because deleteStatus has text affinity, the literal 0 is compared as the
            // text '0', so a row stored with "0" matches.
            String query = "select * from recordaudiodata where deleteStatus = 0 and phyid = ? ";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor c1 = db.rawQuery(query, new String[]{String.valueOf(phyid)});
            c1.moveToFirst();
            c1.close();
            numRows = c1.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return numRows;
    }
    /**
     * Looks a record up by appointment id, not by row id. It returns the first non-deleted row
     * whose appointmentid equals the argument, or null when none match. If several rows share the
     * appointment id, only the first cursor row is copied.
     */
    public RecordData getRecord(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select * from recordaudiodata where deleteStatus = 0 and appointmentid = ? ";
        Cursor c1 = db.rawQuery(query, new String[]{String.valueOf(id)});
        c1.moveToFirst();
        RecordData ca = null;
        if (c1.getCount() > 0) {
            ca = new RecordData();

            ca.id = c1.getString(0);
            ca.phyid = c1.getString(1);
            ca.recordDataTitle = c1.getString(2);
            ca.recordData = c1.getString(3);
            ca.uploadStatus = c1.getString(4);
            ca.deleteStatus = c1.getString(5);
            ca.templateName = c1.getString(6);
            ca.templateID = c1.getString(7);
            // Indexes follow the onCreate layout rather than the order of assignment here:
            // voice_type is 10 while dateService is 9 and patientId is 8.
            ca.voice_type = c1.getString(10);
            ca.notes = c1.getString(11);
            ca.dos = c1.getString(9);
            ca.patient_id = c1.getString(8);
            ca.tat = c1.getString(13);
            ca.appointmentid = c1.getString(14);
            ca.created_at = c1.getString(12);
        }
        c1.close();
        return ca;
    }
    /**
     * Returns one RecordData per non-deleted row of the physician, in cursor order. An empty
     * result gives a zero-length array, never null.
     */
    public RecordData[] getAllRecorddata(String phyid) {
        String query = "select * from recordaudiodata where deleteStatus = 0 and phyid = ? ";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c1 = db.rawQuery(query, new String[]{String.valueOf(phyid)});
        c1.moveToFirst();
        RecordData[] ca = new RecordData[c1.getCount()];
        int i = 0;
        // On an empty cursor moveToFirst leaves the position after the last row, so the body never
        // runs and the zero-length array sized from getCount is returned as is.
        while (!c1.isAfterLast()) {
            ca[i] = new RecordData();

            ca[i].id = c1.getString(0);
            ca[i].phyid = c1.getString(1);
            ca[i].recordDataTitle = c1.getString(2);
            ca[i].recordData = c1.getString(3);
            ca[i].uploadStatus = c1.getString(4);
            ca[i].deleteStatus = c1.getString(5);
            ca[i].templateName = c1.getString(6);
            ca[i].templateID = c1.getString(7);
            ca[i].voice_type = c1.getString(10);
            ca[i].notes = c1.getString(11);
            ca[i].dos = c1.getString(9);
            ca[i].patient_id = c1.getString(8);
            ca[i].tat = c1.getString(13);
            ca[i].appointmentid = c1.getString(14);
            ca[i].created_at = c1.getString(12);

            i++;
            c1.moveToNext();
        }
        c1.close();
        return ca;
    }
    /**
     * Same mapping as getAllRecorddata but without the deleteStatus filter, so rows whose
     * deleteStatus is not 0 are included too.
     */
    public RecordData[] getAllRecorddata_new(String phyid) {
       
        String query = "select * from recordaudiodata where  phyid = ? ";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c1 = db.rawQuery(query, new String[]{String.valueOf(phyid)});
        c1.moveToFirst();
        RecordData[] ca = new RecordData[c1.getCount()];
        int i = 0;
        while (!c1.isAfterLast()) {
            ca[i] = new RecordData();

            ca[i].id = c1.getString(0);
            ca[i].phyid = c1.getString(1);
            ca[i].recordDataTitle = c1.getString(2);
            ca[i].recordData = c1.getString(3);
            ca[i].uploadStatus = c1.getString(4);
            ca[i].deleteStatus = c1.getString(5);
            ca[i].templateName = c1.getString(6);
            ca[i].templateID = c1.getString(7);
            ca[i].voice_type = c1.getString(10);
            ca[i].notes = c1.getString(11);
            ca[i].dos = c1.getString(9);
            ca[i].patient_id = c1.getString(8);
            ca[i].tat = c1.getString(13);
            ca[i].appointmentid = c1.getString(14);
            ca[i].created_at = c1.getString(12);

            i++;
            c1.moveToNext();
        }
        c1.close();
        return ca;
    }
    /**
     * Rewrites the row whose id equals data.id, changing only title, data, both status flags,
     * template name and id, service date and voice type. phyId, patientId, notes, tat,
     * appointmentid and created_at keep their stored values, and an id that matches no row changes
     * nothing.
     */
    public void updateContact(RecordData data) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("recordDataTitle", data.recordDataTitle );
        contentValues.put("recordData", data.recordData);
        contentValues.put("uploadStatus", data.uploadStatus);
        contentValues.put("deleteStatus", data.deleteStatus);
        contentValues.put("templateName", data.templateName);
        contentValues.put("templateId", data.templateID);
        contentValues.put("dateService", data.dos);
        contentValues.put("voice_type", data.voice_type);
        db.update("recordaudiodata", contentValues, "id = ? ", new String[] { (data.id) } );
        db.close();
    }
    /**
     * Removes the row with this id; an id that matches nothing deletes no rows. The delete and the
     * follow-up count query each have their own catch, so an exception in the delete is printed
     * and the query still runs.
     */
    public void deletedata(String id) {
        SQLiteDatabase db1 = this.getWritableDatabase();
        SQLiteDatabase db2 = this.getReadableDatabase();
        try {
            db1.delete("recordaudiodata", "id = ?", new String[]{id});
            db1.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Cursor c = db2.rawQuery("select * from recordaudiodata", null);
            c.getCount();
            c.close();
            db2.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Unlike getRecord, this matches the primary key and ignores deleteStatus. When no row matches
     * it returns the RecordData made by the no-argument constructor rather than null, so a null
     * check cannot detect a miss.
     */
    public RecordData getData(String id) {
        RecordData ca = new RecordData();
        String query = "select * from recordaudiodata where id = ? ";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c1 = db.rawQuery(query, new String[]{String.valueOf(id)});
        c1.moveToFirst();
        while (!c1.isAfterLast()) {
            ca = new RecordData();
            ca.id = c1.getString(0);
            ca.phyid = c1.getString(1);
            ca.recordDataTitle = c1.getString(2);
            ca.recordData = c1.getString(3);
            ca.uploadStatus = c1.getString(4);
            ca.deleteStatus = c1.getString(5);
            ca.templateName = c1.getString(6);
            ca.templateID = c1.getString(7);
            ca.voice_type = c1.getString(10);
            ca.notes = c1.getString(11);
            ca.dos = c1.getString(9);
            ca.patient_id = c1.getString(8);
            ca.tat = c1.getString(13);
            ca.appointmentid = c1.getString(14);
            ca.created_at = c1.getString(12);
            c1.moveToNext();
        }
        c1.close();
        return ca;
    }
    /**
     * Adds a user row. Since insertOrThrow throws on a duplicate user_id or any other failed
     * insert, reaching the return means the row was written, so the result is true whenever the
     * method returns normally.
     */
    public boolean insertContact(MultiUserData multiUserData) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("user_id", multiUserData.getUser_id());
        contentValues.put("first_name", multiUserData.getFirst_name());
        contentValues.put("last_name", multiUserData.getLast_name());
        contentValues.put("address", multiUserData.getAddress());
        contentValues.put("phone", multiUserData.getPhone());
        // The column receives what Utils.hashPassword returns for the given password, and the
        // readers below copy that stored form back through setPassword.
        contentValues.put("password", Utils.hashPassword(multiUserData.getPassword()));
        contentValues.put("ipin", multiUserData.getIpin());
        contentValues.put("email", multiUserData.getEmail());
        contentValues.put("created_date", multiUserData.getCreated_date());
        contentValues.put("default_tat", multiUserData.getDefault_tat());
        contentValues.put("app_status", multiUserData.getApp_status());
        db.insertOrThrow("multiuser", null, contentValues);
        Cursor c = db.rawQuery("select * from multiuser", null);
        c.moveToLast();
        c.close();
        return true;
    }
    /**
     * Returns every multiuser row in cursor order as a new list, which is empty when the table has
     * no rows.
     */
    public List<MultiUserData> getAlldata1() {
        String query = "select * from multiuser";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c1 = db.rawQuery(query, null);
        c1.moveToFirst();
        List<MultiUserData> multiUserDataArrayList = new ArrayList<>();
        while (!c1.isAfterLast()) {
            MultiUserData multiUserData = new MultiUserData();

            multiUserData.setUser_id(c1.getString(0));
            multiUserData.setFirst_name(c1.getString(1));
            multiUserData.setLast_name(c1.getString(2));
            multiUserData.setAddress(c1.getString(3));
            multiUserData.setPhone(c1.getString(4));
            multiUserData.setPassword(c1.getString(5));
            multiUserData.setIpin(c1.getString(6));
            multiUserData.setEmail(c1.getString(7));
            multiUserData.setCreated_date(c1.getString(8));
            multiUserData.setDefault_tat(c1.getString(9));
            multiUserData.setApp_status(c1.getString(10));

            multiUserDataArrayList.add(multiUserData);
            c1.moveToNext();
        }
        c1.close();
        return multiUserDataArrayList;
    }
    /**
     * Finds a user by ipin, not by user_id. When several users share an ipin the loop replaces ca
     * on every row, so the last cursor row is returned; with no match the result is null.
     */
    public MultiUserData getUserdata(String id){
        String query = "select * from multiuser where ipin = ? ";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c1 = db.rawQuery(query, new String[]{String.valueOf(id)});
        if (c1!=null&&c1.getCount()>0){
            c1.moveToFirst();
            MultiUserData ca = new MultiUserData();
            while (!c1.isAfterLast()) {
                ca = new MultiUserData();
                ca.setUser_id(c1.getString(0));
                ca.setFirst_name(c1.getString(1));
                ca.setLast_name(c1.getString(2));
                ca.setAddress(c1.getString(3));
                ca.setPhone(c1.getString(4));
                ca.setPassword(c1.getString(5));
                ca.setIpin(c1.getString(6));
                ca.setEmail(c1.getString(7));
                ca.setCreated_date(c1.getString(8));
                ca.setDefault_tat(c1.getString(9));
                ca.setApp_status(c1.getString(10));
                c1.moveToNext();
            }
            c1.close();
            return ca;
        }else {
            c1.close();
            return null;
        }
    }
    /**
     * Changes only first name, last name, address and phone for the row chosen by user_id. ipin,
     * password, email, created_date, default_tat and app_status keep their stored values.
     */
    public void updateUserContact(MultiUserData multiUserData) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("first_name", multiUserData.getFirst_name());
        contentValues.put("last_name", multiUserData.getLast_name());
        contentValues.put("address", multiUserData.getAddress());
        contentValues.put("phone", multiUserData.getPhone());
        db.update("multiuser", contentValues, "user_id = ? ", new String[] { (multiUserData.getUser_id()) } );
    }
    /**
     * Works like deletedata, but on the multiuser table: removes the user whose user_id equals the
     * argument, with the delete and the count query caught separately.
     */
    public void deleteUserdata(String id){
        SQLiteDatabase db1 = this.getWritableDatabase();
        SQLiteDatabase db2 = this.getReadableDatabase();
        try {
            db1.delete("multiuser", "user_id = ?", new String[]{id});
            db1.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Cursor c = db2.rawQuery("select * from multiuser", null);
            c.getCount();
            c.close();
            db2.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns true when a multiuser row already has this user_id, which is the case in which
     * insertContact with that id would throw.
     */
    public boolean checkid(String id){
        String query = "select * from multiuser where user_id = ? ";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c1 = db.rawQuery(query, new String[]{String.valueOf(id)});

        if (c1!=null&&c1.getCount()>0){
            c1.close();
            return true;
        }else {
            c1.close();
            return false;
        }
    }
}
