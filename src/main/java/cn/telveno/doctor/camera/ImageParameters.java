package cn.telveno.doctor.camera;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the camera screen knows of its preview: the orientation, the preview size and the size of
 * each cover that masks the preview down to a square. Kept across a restart of the screen.
 */
public class ImageParameters implements Parcelable {
    /**
     * Android looks this field up by name when it rebuilds an ImageParameters from a Parcel.
     */
    public static final Parcelable.Creator<ImageParameters> CREATOR = new ImageParametersCreator();

    boolean portrait = true;
    int previewWidth;
    int previewHeight;
    int coverSize;

    public ImageParameters() {
    }

    /**
     * Reads in the order writeToParcel writes: one byte, then three ints. Changing the order on
     * one side only shifts every value read.
     */
    ImageParameters(final Parcel p) {
        portrait = p.readByte() == 1;
        previewWidth = p.readInt();
        previewHeight = p.readInt();
        coverSize = p.readInt();
    }

    public boolean isPortrait() {
        return portrait;
    }

    /** The height (portrait) or width (landscape) each cover animates to. */
    public int getAnimationSize() {
        return coverSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Sent as a byte: 1 for portrait, 0 for landscape. The reader treats anything but 1 as
        // landscape.
        dest.writeByte((byte) (portrait ? 1 : 0));
        dest.writeInt(previewWidth);
        dest.writeInt(previewHeight);
        dest.writeInt(coverSize);
    }
}
