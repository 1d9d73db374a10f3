package com.facebook.share.d;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes a photo to be shared.
 */
public final class s extends g_2 {

  public static final Parcelable.Creator<s> CREATOR
      = new Parcelable.Creator<s>() {
    public s createFromParcel(final Parcel in) {
      return new s(in);
    }

    public s[] newArray(final int size) {
      return new s[size];
    }
  };

  private final Bitmap h;
  private final String k;
  private final Uri i;
  private final boolean j;

  s(final Parcel in) {
    super(in);
    this.h = in.readParcelable(Bitmap.class.getClassLoader());
    this.i = in.readParcelable(Uri.class.getClassLoader());
    this.j = (in.readByte() != 0);
    this.k = in.readString();
  }

  private s(final s.b builder) {
    super(builder);
    this.h = builder.b;
    this.i = builder.c;
    this.j = builder.d;
    this.k = builder.e;
  }

  public int describeContents() {
    return 0;
  }

  public Bitmap h() {
    return h;
  }

  public String i() {
    return k;
  }

  public Uri j() {
    return i;
  }

  @Override
  public g_2.b c() {
    return g_2.b.PHOTO;
  }

  public boolean k() {
    return j;
  }

  @Override
  public void writeToParcel(final Parcel out, final int flags) {
    super.writeToParcel(out, flags);
    out.writeParcelable(this.h, 0);
    out.writeParcelable(this.i, 0);
    out.writeByte((byte)(this.j ? 1 : 0));
    out.writeString(this.k);
  }

  public static final class b
      extends g_2.a_2<s, s.b> {
    private Bitmap b;
    private String e;
    private Uri c;
    private boolean d;

    static List<s> n(final Parcel parcel) {
      List<g_2> contents = g_2.a_2.c(parcel);
      List<s> photos = new ArrayList<s>();
      for (g_2 content : contents) {
        if (content instanceof s) {
          photos.add((s) content);
        }
      }
      return photos;
    }

    static void s(final Parcel out, final int flags, final List<s> photos) {
      out.writeParcelableArray(photos.toArray(new s[photos.size()]), flags);
    }

    public s i() {
      return new s(this);
    }

    Bitmap j() {
      return b;
    }

    Uri k() {
      return c;
    }

    public s.b m(final s content) {
      if (content == null) {
        return this;
      }
      super.b(content);
      return this.o(content.h())
          .q(content.j())
          .r(content.k())
          .p(content.i());
    }

    s.b l(final Parcel parcel) {
      return this.m((s) parcel.readParcelable(s.class.getClassLoader()));
    }

    public s.b o(final Bitmap photo) {
      this.b = photo;
      return this;
    }

    public s.b p(final String caption) {
      this.e = caption;
      return this;
    }

    public s.b q(final Uri photoUrl) {
      this.c = photoUrl;
      return this;
    }

    public s.b r(final boolean userGenerated) {
      this.d = userGenerated;
      return this;
    }
  }
}
