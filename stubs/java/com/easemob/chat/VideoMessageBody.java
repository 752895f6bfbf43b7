/** Stand-in for the chat SDK's video message body: the video, its thumbnail, length and size. */
package com.easemob.chat;

import java.io.File;

public class VideoMessageBody extends FileMessageBody {
    final String localThumb;
    final int length;
    final long fileLength;

    public VideoMessageBody(File videoFile, String localThumb, int length, long fileLength) {
        super(videoFile.getName(), videoFile.getAbsolutePath());
        this.localThumb = localThumb;
        this.length = length;
        this.fileLength = fileLength;
    }

    public String getLocalThumb() {
        return localThumb;
    }

    public int getLength() {
        return length;
    }

    public long getVideoFileLength() {
        return fileLength;
    }
}
