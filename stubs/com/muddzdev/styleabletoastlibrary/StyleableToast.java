/* Stand-in for the StyleableToast library, which no registry serves: only a field's type names it. */
package com.muddzdev.styleabletoastlibrary;

/**
 * Empty, unlike the library's toast class.
 */
public class StyleableToast {
}
