/*
 * Holds a shareable video as a single URI on top of g_2's common fields, and reports the VIDEO
 * kind. Instances come either from the nested builder b through f(), or from a parcel through
 * CREATOR. The parcel path reads the parent's fields and then the URI, matching writeToParcel. The
 * builder's h copies an existing video, and g reads a whole video from a parcel into the builder.
 */
package com.facebook.share.d;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Contains video properties.
 */
public final class v extends g_2 {
  public static final Parcelable.Creator<v> CREATOR
      = new Parcelable.Creator<v>() {
    public v createFromParcel(final Parcel in) {
      return new v(in);
    }

    public v[] newArray(final int size) {
      return new v[size];
    }
  };

  private final Uri videoUri;

  v(final Parcel in) {
    super(in);
    this.videoUri = in.readParcelable(Uri.class.getClassLoader());
  }

  private v(final v.b builder) {
    super(builder);
    this.videoUri = builder.videoUri;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public g_2.b c() {
    return g_2.b.VIDEO;
  }

  public Uri h() {
    return videoUri;
  }

  @Override
  public void writeToParcel(final Parcel out, final int flags) {
    super.writeToParcel(out, flags);
    out.writeParcelable(videoUri, 0);
  }

  public static final class b
      extends g_2.a_2<v, v.b> {

    private Uri videoUri;

    public v f() {
      return new v(this);
    }

    /**
     * A null argument leaves the builder as it is. Otherwise the parent fields are copied through
     * super.b, then the URI.
     */
    public v.b h(final v content) {
      if (content == null) {
        return this;
      }
      super.b(content);
      return this.i(content.h());
    }

    /**
     * Reads a complete v written as a Parcelable and copies it into the builder; a null entry in
     * the parcel leaves the builder unchanged.
     */
    v.b g(final Parcel parcel) {
      return h((v) parcel.readParcelable(v.class.getClassLoader()));
    }

    public v.b i(final Uri videoUri) {
      this.videoUri = videoUri;
      return this;
    }
  }
}
