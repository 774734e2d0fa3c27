/*
 * Callback for a close event, with or without a type and patient ID.
 */
package com.belvenix.applets.easydictate.helper;

public interface CloseListenser {
   void closed(int type, String patientId);
   void closed();
}
