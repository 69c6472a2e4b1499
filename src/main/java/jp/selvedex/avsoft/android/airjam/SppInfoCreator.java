package jp.selvedex.avsoft.android.airjam;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator of AirJam_SppApplicationStatusInfo. writeToParcel writes no field, so the
 * object read back is a new, empty status info.
 */
final class SppInfoCreator implements Parcelable.Creator<AirJam_SppApplicationStatusInfo> {

    @Override
    public final AirJam_SppApplicationStatusInfo createFromParcel(Parcel in) {
        // The parcel is not read, so nothing in it is consumed.
        return new AirJam_SppApplicationStatusInfo();
    }

    @Override
    public final AirJam_SppApplicationStatusInfo[] newArray(int size) {
        // Every slot of the new array is null.
        return new AirJam_SppApplicationStatusInfo[size];
    }
}
