/*
 * Checks a file against an expected hexadecimal checksum. verifyChecksum accepts a null or empty
 * expected value at once, rejects missing or zero-length files, and otherwise compares against
 * digestToHex. digestToHex takes raw bytes from computeDigest, which streams the file through the
 * MessageDigest algorithm named by strings[4]. Any read or digest failure becomes an empty string,
 * which verifyChecksum treats as a mismatch.
 */
package cn.jpush.android.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public final class FileDigest {
    private static final String[] strings;

    static {
        String[] ss = new String[5];

        // 依次解码各个常量字符串
        for (int index = 0; index < ss.length; index++) {
            String s = "";
            char[] cs = s.toCharArray();
            int length = cs.length;
            int i3 = 0;

            do {
                char c;
                switch (i3 % 5) {
                    case 0:
                        c = 122;
                        break;
                    case 1:
                        c = 110;
                        break;
                    case 2:
                        c = 121;
                        break;
                    case 3:
                        c = 117;
                        break;
                    default:
                        c = 120;
                        break;
                }
                cs[i3] = (char) (cs[i3] ^ c);
                i3++;
            } while (length > i3);

            ss[index] = new String(cs).intern();
        }
        strings = ss;
    }
    /**
     * 验证文件的摘要值是否与给定的校验值一致；未给出校验值时视为通过
     */
    public static boolean verifyChecksum(String checksumCode,
                                         File downloadedZipFile) {

        String log = strings[1]
                + checksumCode;
        AppLog.verbose();

        // With no expected value the file is never read, so even a missing file passes.
        if (checksumCode == null || "".equals(checksumCode)) {
            log = strings[2]
                    + checksumCode + strings[0];
            AppLog.verbose();

            return true;
        }

        if (!downloadedZipFile.exists()) {
            return false;
        }

        if (downloadedZipFile.length() == 0) {
            return false;
        }

        String fileDigest = digestToHex(downloadedZipFile);

        log = strings[3]
                + fileDigest;
        AppLog.verbose();

        if (fileDigest == null || "".equals(fileDigest)) {
            AppLog.verbose();
            return false;
        }
        // String.equals is case-sensitive, and digestToHex produces lowercase digits, so an
        // uppercase checksum does not match.
        if (fileDigest.equals(checksumCode)) {
            AppLog.verbose();
        } else {
            AppLog.verbose();
            return false;
        }
        return true;
    }

    /**
     * Returns null when opening, reading or the algorithm lookup fails, and when closing the
     * stream fails.
     */
    private static byte[] computeDigest(File file) {
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int read = 0;
            MessageDigest md = MessageDigest.getInstance(strings[4]);

            do {
                // read returns -1 only at end of stream; positive counts update the digest with
                // exactly the bytes read.
                read = is.read(buffer);
                if (read > 0) {
                    md.update(buffer, 0, read);
                }
            } while (read != -1);

            return md.digest();
        } catch (Exception e) {
            AppLog.error();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // 关闭失败时不返回摘要
                    AppLog.error();
                    return null;
                }
            }
        }
        return null;
    }

    private static String digestToHex(File file) {
        byte[] digest = computeDigest(file);
        String digestString = "";
        if (digest != null && digest.length > 0) {
            for (int i = 0; i < digest.length; i++) {
                // Adding 256 forces three hex digits so substring(1) keeps two with a leading
                // zero: 0x0A gives 266, "10a", then "0a"; byte -1 masks to 255, giving "1ff", then
                // "ff".
                String h = Integer.toString((digest[i] & 0xff) + 256, 16);
                digestString += h.substring(1);
            }
        }
        return digestString;
    }
}
