/*
 * Provides decodeString, an identity pass-through; a null argument comes back null.
 */
package com.welneza;

public class AdJSInterface {

    // The string encoding is not rebuilt here: strings are handed back as given.
    public static String decodeString(String str) {
        return str;
    }
}
