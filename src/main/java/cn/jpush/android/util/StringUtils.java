/*
 * Small string helpers: a blank check, a null-safe equality test and a hex digest of a string. A
 * static initializer fills a two-entry constant table at class load; entry 0 is the hex digit
 * alphabet used by md5Hex and entry 1 names the MessageDigest algorithm.
 */
package cn.jpush.android.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class StringUtils {
    private static final String[] constants;
    private static String hexDigits;

    /**
     * True for null, for empty, or for text that trim reduces to nothing, such as "   ".
     */
    public static boolean isEmpty(String target) {
        return target == null || target.length() == 0 || target.trim().length() == 0;
    }

    /**
     * Returns false when either side is null, including when both are null.
     */
    public static boolean equalsNullSafe(String us, String cr) {
        if (us == null || cr == null) {
            return false;
        }
        return us.equals(cr);
    }

    /**
     * Returns null for null or empty input and when the digest algorithm is unavailable; otherwise
     * two hex characters per digest byte.
     */
    public static String md5Hex(String target) {
        if (target == null || "".equals(target)) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(constants[1]);
            // getBytes uses the platform default charset, so the digest of non-ASCII text can
            // differ across devices.
            digest.update(target.getBytes());
            byte[] rawDigest = digest.digest();
            if (rawDigest == null) {
                return "";
            }
            StringBuffer hexStr = new StringBuffer(rawDigest.length * 2);
            for (int i = 0; i < rawDigest.length; i++) {
                // val is the signed byte; masking with 0xf after the shift still gives 0 to 15 for
                // negatives: byte 0xAB is -85, -85 >> 4 is -6 and -6 & 0xf is 10, while -85 & 0xf
                // is 11.
                int val = rawDigest[i];
                hexStr.append(hexDigits.charAt((val >> 4) & 0xf)).append(hexDigits.charAt(val & 0xf));
            }
            return hexStr.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    // Decodes the obfuscated string table.
    static {
        // Two passes: step -1 stores index 0, then step 0 stores index 1, publishes the table as
        // constants and copies entry 0 into hexDigits; table and decoded name the same array.
        String[] decoded = new String[2];
        String source = "";
        int step = -1;
        String[] table = decoded;
        int index = 0;
        outer: while (true) {
            char[] chars = source.toCharArray();
            int length = chars.length;
            int pos;
            int checkEnd;
            if (length <= 1) {
                pos = 0;
                checkEnd = 0;
            } else {
                pos = 0;
                checkEnd = 1;
            }
            while (true) {
                if (checkEnd == 0) {
                    int keyPos = pos;
                    char[] buffer = chars;
                    while (true) {
                        char c = buffer[pos];
                        int key;
                        // Each character is XORed with a key chosen by position mod 5; position 4
                        // falls to the default key 126.
                        switch (keyPos % 5) {
                            case 0:
                                key = 16;
                                break;
                            case 1:
                                key = 96;
                                break;
                            case 2:
                                key = 44;
                                break;
                            case 3:
                                key = 15;
                                break;
                            default:
                                key = 126;
                                break;
                        }
                        buffer[pos] = (char) (key ^ c);
                        pos = keyPos + 1;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyPos = pos;
                        pos = length;
                    }
                    checkEnd = 1;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    switch (step) {
                        case 0:
                            decoded[index] = value;
                            constants = table;
                            hexDigits = StringUtils.constants[0];
                            break outer;
                        default:
                            decoded[index] = value;
                            source = "";
                            index = 1;
                            decoded = table;
                            step = 0;
                            continue outer;
                    }
                }
                checkEnd = 0;
            }
        }
    }
}
