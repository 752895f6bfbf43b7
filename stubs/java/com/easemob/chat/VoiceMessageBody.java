/** Stand-in for the chat SDK's voice message body: the recording and its length in seconds. */
package com.easemob.chat;

import java.io.File;

public class VoiceMessageBody extends FileMessageBody {
    final int length;

    public VoiceMessageBody(File file, int length) {
        super(file.getName(), file.getAbsolutePath());
        this.length = length;
    }

    public int getLength() {
        return length;
    }
}
