/*
 * Computes the MD5 digest of a string and returns it as lower-case hex, the form FYSignUtils uses
 * for its request signature.
 */
package com.brivania.core.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class FYMD5Utils {
    /**
     * MD5 of the UTF-8 text, 32 lower-case hex characters.
     */
    public static String md5(String s) {
        try {
            // String.valueOf turns a null argument into the text "null", so null is hashed as
            // those four characters instead of throwing.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(s).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask gives 0..255, so byte -1 prints "ff"; %02x pads small values, so 10
                // prints "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
