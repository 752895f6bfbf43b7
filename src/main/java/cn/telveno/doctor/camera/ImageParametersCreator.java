/*
 * Rebuilds ImageParameters objects from a Parcel. createFromParcel delegates to createParameters,
 * which hands the parcel to the ImageParameters parcel constructor, and newArray delegates to
 * createArray.
 */
package cn.telveno.doctor.camera;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageParametersCreator implements Parcelable.Creator<ImageParameters> {
    @Override
    public ImageParameters createFromParcel(final Parcel p) {
        return createParameters(p);
    }

    @Override
    public ImageParameters[] newArray(final int size) {
        return createArray(size);
    }

    public ImageParameters createParameters(final Parcel p) {
        return new ImageParameters(p);
    }

    public ImageParameters[] createArray(final int size) {
        return new ImageParameters[size];
    }
}
