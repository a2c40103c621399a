/*
 * Declares an empty class that has no members.
 */
package com.fendevo.smartplus.android.util;

public class PdfPrint {
}
