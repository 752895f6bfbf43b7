/** Stand-in for the chat SDK's plain file message body. */
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class NormalFileMessageBody extends FileMessageBody {
    public static final Parcelable.Creator<NormalFileMessageBody> CREATOR = new Parcelable.Creator<NormalFileMessageBody>() {
        @Override
        public NormalFileMessageBody createFromParcel(Parcel in) {
            NormalFileMessageBody body = new NormalFileMessageBody(new File(""));
            body.fileName = in.readString();
            body.localUrl = in.readString();
            body.remoteUrl = in.readString();
            body.secret = in.readString();
            return body;
        }

        @Override
        public NormalFileMessageBody[] newArray(int size) {
            return new NormalFileMessageBody[size];
        }
    };

    public NormalFileMessageBody(File file) {
        super(file.getName(), file.getAbsolutePath());
    }

    /**
     * Measures the local file on each call, so a missing file gives 0. The SDK returns the size
     * kept in the body.
     */
    public long getFileSize() {
        return new File(localUrl).length();
    }
}
