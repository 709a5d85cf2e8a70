package app.signin;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;

import app.parcel.ParcelReader;

public final class ExtensionParcelableCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);
        int secondInt = 0;
        Bundle bundle = null;
        int firstInt = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of the header carry the field id
            char fieldId = (char) header;
            if (fieldId == '\u0001') {
                firstInt = ParcelReader.readInt(header, parcel);
            } else if (fieldId != '\u0002') {
                if (fieldId != '\u0003') {
                    ParcelReader.skipField(header, parcel);
                } else {
                    bundle = ParcelReader.readBundle(header, parcel);
                }
            } else {
                secondInt = ParcelReader.readInt(header, parcel);
            }
        }
        ParcelReader.ensureEnd(end, parcel);
        return new GoogleSignInOptionsExtensionParcelable(firstInt, bundle, secondInt);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GoogleSignInOptionsExtensionParcelable[size];
    }
}
