/*
 * Encodes a byte array to Base64 text by sizing the output buffer exactly up front, letting a
 * Base64Encoder fill it in one pass, and turning the bytes into a String with a charset name built
 * once at class load. The static initializer also caches whether assertions are off, which decides
 * if the length check after encoding runs.
 */
package cn.jpush.android.util;

import java.io.UnsupportedEncodingException;

public class Base64Util {
    private static final boolean assertionsOff;
    private static final String charsetName;

    private Base64Util() {
    }

    // The flags argument is not used; the encoder is always created with flags 10.
    public static String encode(byte[] input, int flags) {
        try {
            // A null input throws NullPointerException here, before any encoding starts.
            int len = input.length;
            Base64Encoder encoder = new Base64Encoder(10, null);
            // Each full 3-byte group yields 4 characters; for 10 input bytes this starts at 3 * 4
            // = 12.
            int outputLen = (len / 3) * 4;
            // With padding, a partial group costs a full 4 characters (10 bytes gives 16). Without
            // it, 1 leftover byte adds 2 and 2 leftover bytes add 3 (10 bytes gives 14).
            if (encoder.doPadding) {
                if (len % 3 > 0) {
                    outputLen += 4;
                }
            } else {
                switch (len % 3) {
                    case 1:
                        outputLen += 2;
                        break;
                    case 2:
                        outputLen += 3;
                        break;
                }
            }
            // One line break per started 57-byte input line, two characters each when CR is
            // written too: 58 bytes gives (57 / 57) + 1 = 2 breaks.
            if (encoder.doNewline && len > 0) {
                outputLen += (((len - 1) / 57) + 1) * (encoder.doCr ? 2 : 1);
            }
            encoder.output = new byte[outputLen];
            encoder.process(input, 0, len, true);
            // Runs only when assertions are enabled for this class; a mismatch means the size
            // formula and the encoder's written length disagree.
            if (!assertionsOff && encoder.outputLength != outputLen) {
                throw new AssertionError();
            }
            return new String(encoder.output, charsetName);
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    // Decodes the obfuscated charset name.
    static {
        boolean desiredAssertionStatus;
        char[] chars = "".toCharArray();
        int length = chars.length;
        decode: {
            int pos;
            if (length <= 1) {
                pos = 0;
            } else {
                pos = 0;
                if (length <= pos) {
                    break decode;
                }
            }
            // Each character is XORed in place with one of five key values chosen by its position
            // mod 5, so position 7 uses key 117; the inner loop handles one character and the
            // outer loop repeats until pos reaches length.
            do {
                int keyPos = pos;
                char[] buffer = chars;
                while (true) {
                    char c = buffer[pos];
                    int key;
                    switch (keyPos % 5) {
                        case 0:
                            key = 51;
                            break;
                        case 1:
                            key = 28;
                            break;
                        case 2:
                            key = 117;
                            break;
                        case 3:
                            key = 96;
                            break;
                        default:
                            key = 61;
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
            } while (length > pos);
        }
        charsetName = new String(chars).intern();
        // assertionsOff is the inverse of the class's desired assertion status, so the check in
        // encode is skipped unless assertions are enabled.
        if (Base64Util.class.desiredAssertionStatus()) {
            desiredAssertionStatus = false;
        } else {
            desiredAssertionStatus = true;
        }
        assertionsOff = desiredAssertionStatus;
    }
}
