/*
 * Holds two strings, an optional photo and a video as a Parcelable that extends d_2. After the
 * parent's fields it reads m and n, then a photo and then a video. writeToParcel writes each of
 * those two as a whole Parcelable, and the constructor reads each back through its matching
 * builder.
 */
package com.facebook.share.d;

import android.os.Parcel;
import android.os.Parcelable;

public final class w
        extends d_2<w, Object> implements Parcelable {

    public static final Parcelable.Creator<w> CREATOR =
        new Parcelable.Creator<w>() {
            public w createFromParcel(Parcel in) {
                return new w(in);
            }

            public w[] newArray(int size) {
                return new w[size];
            }
        };

    private final String m;
    private final String n;
    private final s photo;
    private final v video;

    w(Parcel in) {
        super(in);

        m = in.readString();
        n = in.readString();

        // Read image from parcel, only add to object if not null
        s.b photoBuilder = new s.b().l(in);
        // A photo counts as present only when it has a bitmap or a URI; a photo that carries only
        // a caption or the flag becomes null.
        if (photoBuilder.k() != null || photoBuilder.j() != null) {
            photo = photoBuilder.i();
        } else {
            photo = null; // no photo
        }

        // read video
        v.b videoBuilder = new v.b().g(in);
        // The video is always built, even when a null was written, so p() returns a v whose URI
        // may be null rather than returning null itself.
        video = videoBuilder.f();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String m() {
        return m;
    }

    public String n() {
        return n;
    }

    public s o() {
        return photo;
    }

    public v p() {
        return video;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(m);
        out.writeString(n);

        out.writeParcelable(photo, 0);
        out.writeParcelable(video, 0);
    }
}
