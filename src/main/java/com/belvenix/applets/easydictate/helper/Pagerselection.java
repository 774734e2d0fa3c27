/*
 * Callback asking its implementer to select the page at a position.
 */
package com.belvenix.applets.easydictate.helper;

public interface Pagerselection {
    void selectPage(int position);
}
