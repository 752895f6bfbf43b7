/*
 * Measures and logs elapsed wall-clock time between points in a piece of work, but only while
 * PushService.debugEnabled is set. The constructor records a tag, label and start time; each
 * logElapsed call builds a message from the label, the milliseconds since the start and three text
 * pieces filled at class load, then restarts the clock.
 */
package cn.jpush.android.util;

import cn.jpush.android.service.PushService;

public final class TimingLogger {
    private static final String[] messages;
    /**
     * Set to false in the constructor and never changed in this class, so logElapsed always
     * restarts the clock.
     */
    private boolean enabled;
    private String label;
    private long startTime;
    private String tag;

    /**
     * When debugging is off at construction, tag, label and startTime keep their defaults.
     */
    public TimingLogger(String tempTag, String tempLabel) {
        this.enabled = false;
        if (PushService.debugEnabled) {
            this.tag = tempTag;
            this.label = tempLabel;
            this.startTime = System.currentTimeMillis();
        }
    }

    /**
     * Elapsed time is measured from the last call or from construction: created at 1000 ms and
     * called at 1250 ms logs 250, then a call at 1400 ms logs 150. If debugging was off at
     * construction but is on now, startTime is 0 and the full current time is reported.
     */
    public final void logElapsed() {
        if (PushService.debugEnabled) {
            String str = this.tag;
            // The message order is messages[2], label, messages[1], elapsed milliseconds, then
            // messages[0].
            new StringBuilder(messages[2]).append(this.label).append(messages[1]).append(System.currentTimeMillis() - this.startTime).append(messages[0]).toString();
            AppLog.debug();
            if (!this.enabled) {
                this.startTime = System.currentTimeMillis();
            }
        }
    }

    // Decodes the obfuscated string table.
    static {
        // Three passes: the default branch stores index 0, step 0 stores index 1, and step 1
        // stores index 2 and publishes the array as messages.
        String[] decoded = new String[3];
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
                        // The key is chosen by position mod 5, so position 2 uses 38.
                        switch (keyPos % 5) {
                            case 0:
                                key = 32;
                                break;
                            case 1:
                                key = 109;
                                break;
                            case 2:
                                key = 38;
                                break;
                            case 3:
                                key = 43;
                                break;
                            default:
                                key = 50;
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
                            index = 2;
                            decoded = table;
                            source = "";
                            step = 1;
                            continue outer;
                        case 1:
                            decoded[index] = value;
                            messages = table;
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
