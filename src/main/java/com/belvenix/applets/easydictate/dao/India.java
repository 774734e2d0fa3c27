/*
 * An empty subclass of Utils that adds nothing and inherits all of Utils' members unchanged.
 */
package com.belvenix.applets.easydictate.dao;

import com.belvenix.applets.easydictate.utility.Utils;

public class India extends Utils {
}
