/*
 * Computes an MD5 hash and renders it as 32 lowercase hexadecimal characters. The string overload
 * delegates to the byte-array one, and both print the stack trace and return null on any failure.
 */
package app.toutiao;

import java.security.MessageDigest;

public class Md5Digest {
    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
            'd', 'e', 'f'};

    public static String hexDigest(String text) {
        String result = null;
        try {
            // getBytes uses the platform default charset; a null text throws here, so the result
            // stays null.
            result = hexDigest(text.getBytes());
        }catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String hexDigest(byte[] data) {
        String result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data);
            byte[] hash = digest.digest();
            char[] hexChars = new char[32];
            int i = 0;
            // Each of the 16 hash bytes fills two slots, high nibble first, with i advancing by
            // two: for example, byte 0xA5 writes 'a' then '5'.
            for (int j = 0; ; j++) {
                if (j >= 16) {
                    result = new String(hexChars);
                    break;
                }
                int hashByte = hash[j];
                int lowIndex = i + 1;
                hexChars[i] = HEX_DIGITS[(0xF & hashByte >>> 4)];
                i = lowIndex + 1;
                hexChars[lowIndex] = HEX_DIGITS[(hashByte & 0xF)];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
