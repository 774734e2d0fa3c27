/*
 * Receives a conversion result: a message, the file or null, and the caller's values.
 */
package com.belvenix.applets.easydictate.helper;

import com.belvenix.applets.easydictate.dao.RecordData;

import java.io.File;

public interface Savefile {
    void save(String message, File convertedFile, RecordData data, String id, String operation);
}
