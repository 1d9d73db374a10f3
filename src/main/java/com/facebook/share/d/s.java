/*
 * Holds a shareable photo as an immutable Parcelable: a bitmap, a URI, a user-generated flag and a
 * caption, on top of the fields g_2 handles, and it reports the PHOTO kind. Instances are made in
 * one of two ways. The nested builder b can produce one through i() and the private constructor.
 * CREATOR can rebuild one from a parcel through a constructor that reads the parent's fields and
 * then this class's fields, in the order writeToParcel wrote them. The builder's m copies an
 * existing photo field by field, and the static helpers n and s read and write whole lists of
 * photos for containers such as t.
 */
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

  private final Bitmap bitmap;
  private final String caption;
  private final Uri photoUrl;
  private final boolean userGenerated;

  s(final Parcel in) {
    super(in);
    // The read order is bitmap, URI, flag byte, then caption, which must mirror writeToParcel
    // exactly; swapping any two reads would misread every field after them.
    this.bitmap = in.readParcelable(Bitmap.class.getClassLoader());
    this.photoUrl = in.readParcelable(Uri.class.getClassLoader());
    // The flag travels as a single byte written as 1 or 0, and any nonzero byte reads back as
    // true.
    this.userGenerated = (in.readByte() != 0);
    this.caption = in.readString();
  }

  private s(final s.b builder) {
    super(builder);
    this.bitmap = builder.bitmap;
    this.photoUrl = builder.photoUrl;
    this.userGenerated = builder.userGenerated;
    this.caption = builder.caption;
  }

  public int describeContents() {
    return 0;
  }

  public Bitmap h() {
    return bitmap;
  }

  public String i() {
    return caption;
  }

  public Uri j() {
    return photoUrl;
  }

  @Override
  public g_2.b c() {
    return g_2.b.PHOTO;
  }

  public boolean k() {
    return userGenerated;
  }

  @Override
  public void writeToParcel(final Parcel out, final int flags) {
    super.writeToParcel(out, flags);
    out.writeParcelable(this.bitmap, 0);
    out.writeParcelable(this.photoUrl, 0);
    out.writeByte((byte)(this.userGenerated ? 1 : 0));
    out.writeString(this.caption);
  }

  public static final class b
      extends g_2.a_2<s, s.b> {
    private Bitmap bitmap;
    private String caption;
    private Uri photoUrl;
    private boolean userGenerated;

    /**
     * Reads a list of g_2 items through the parent helper and keeps only the s instances, silently
     * dropping other kinds; an empty list gives an empty result, never null.
     */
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

    /**
     * Writes the photos as a Parcelable array sized to the list, the layout that n reads back
     * through the parent helper.
     */
    static void s(final Parcel out, final int flags, final List<s> photos) {
      out.writeParcelableArray(photos.toArray(new s[photos.size()]), flags);
    }

    public s i() {
      return new s(this);
    }

    Bitmap j() {
      return bitmap;
    }

    Uri k() {
      return photoUrl;
    }

    /**
     * A null argument leaves the builder unchanged. Otherwise the parent fields are copied first
     * through super.b, then bitmap, URI, flag and caption through the setters.
     */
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
      this.bitmap = photo;
      return this;
    }

    public s.b p(final String caption) {
      this.caption = caption;
      return this;
    }

    public s.b q(final Uri photoUrl) {
      this.photoUrl = photoUrl;
      return this;
    }

    public s.b r(final boolean userGenerated) {
      this.userGenerated = userGenerated;
      return this;
    }
  }
}
