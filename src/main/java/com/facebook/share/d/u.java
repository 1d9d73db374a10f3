/*
 * Holds a media item, a photo, an optional list of strings and one string, as a Parcelable that
 * extends d_2. Here it can only be rebuilt from a parcel. Its constructor reads the parent's
 * fields, then media, photo, string list and string, in the same order writeToParcel writes them.
 */
package com.facebook.share.d;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class u extends d_2<u, Object> {
  public static final Parcelable.Creator<u> CREATOR
      = new Parcelable.Creator<u>() {
    public u createFromParcel(final Parcel in) {
      return new u(in);
    }

    public u[] newArray(final int size) {
      return new u[size];
    }
  };

  private final g_2 media;
  private final s photo;
  private final List<String> o;
  private final String p;

  u(final Parcel in) {
    super(in);
    media = in.readParcelable(g_2.class.getClassLoader());
    photo = in.readParcelable(s.class.getClassLoader());
    o = readStringList(in);
    p = in.readString();
  }

  private List<String> readStringList(final Parcel in) {
    List<String> values = new ArrayList<String>();
    in.readStringList(values);
    // An empty list read back is turned into null, so o() returns null rather than an empty list
    // whenever no strings were carried.
    if (values.isEmpty()) {
      return null;
    }
    return Collections.unmodifiableList(values);
  }

  public g_2 n() {
    return media;
  }

  public String m() {
    return p;
  }

  public List<String> o() {
    // Wraps the stored list in another unmodifiable view; the result is null when the parcel held
    // no strings.
    return o == null ? null : Collections.unmodifiableList(o);
  }

  public s p() {
    return photo;
  }

  @Override
  public void writeToParcel(final Parcel out, final int flags) {
    super.writeToParcel(out, flags);
    out.writeParcelable(media, 0);
    out.writeParcelable(photo, 0);
    out.writeStringList(o);
    out.writeString(p);
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
