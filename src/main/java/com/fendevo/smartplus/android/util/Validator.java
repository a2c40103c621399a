/*
 * Checks an e-mail string against Android's built-in address pattern.
 */
package com.fendevo.smartplus.android.util;

import android.util.Patterns;

public class Validator {

    public static boolean validateEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
