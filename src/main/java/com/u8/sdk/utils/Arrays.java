/*
 * Linear search for a String using equals.
 */
package com.u8.sdk.utils;

public class Arrays {
    public static boolean contain(String[] array, String value) {
        for (String s : array) {
            // A null element throws here; a null value never matches.
            if (s.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
