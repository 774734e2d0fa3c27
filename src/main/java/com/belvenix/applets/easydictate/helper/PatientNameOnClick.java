/*
 * Callback reporting a click by the item's position alone.
 */
package com.belvenix.applets.easydictate.helper;

public interface PatientNameOnClick {
   void OnClick(int position);
}
