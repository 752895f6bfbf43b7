/** Stand-in for the chat SDK's image message body. */
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {
    public ImageMessageBody(File file) {
        super(file.getName(), file.getAbsolutePath());
    }
}
