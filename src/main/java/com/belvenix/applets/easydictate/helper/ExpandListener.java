/*
 * Answers two boolean queries, expand and close, for a list position.
 */
package com.belvenix.applets.easydictate.helper;

public interface ExpandListener {
    boolean isexpand(int position);
    boolean isclose(int position);
}
