/*
 * Groups several s photos into one immutable Parcelable collection that extends d_2 and is built
 * through its own builder b. The builder stores a fresh copy of each added photo, made through
 * s.b, and the built object wraps the builder's list in an unmodifiable view. On the parcel path
 * the parent's fields come first, followed by the photo list, which is read and written with s.b's
 * static n and s helpers.
 */
package com.facebook.share.d;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class t
    extends d_2<t, t.b> {

  public static final Parcelable.Creator<t> CREATOR
      = new Parcelable.Creator<t>() {
    public t createFromParcel(final Parcel in) {
      return new t(in);
    }

    public t[] newArray(final int size) {
      return new t[size];
    }
  };

  private final List<s> photos;

  t(final Parcel in) {
    super(in);
    // Because the list is read through s.b.n, only s entries survive, so the result can hold fewer
    // items than the parcel carried.
    photos = Collections.unmodifiableList(s.b.n(in));
  }

  private t(final b builder) {
    super(builder);
    // Collections.unmodifiableList gives a read-only view over the builder's list itself, not a
    // copy of it.
    this.photos = Collections.unmodifiableList(builder.photos);
  }

  public int describeContents() {
    return 0;
  }

  public List<s> m() {
    return photos;
  }

  @Override
  public void writeToParcel(final Parcel out, final int flags) {
    super.writeToParcel(out, flags);
    s.b.s(out, flags, photos);
  }

  public static class b
      extends d_2.a_2<t, b> {

    private final List<s> photos;

    public b() {
      photos = new ArrayList<s>();
    }

    /**
     * A null photo is skipped. Otherwise a copy rebuilt through s.b is added, never the caller's
     * own instance.
     */
    public b o(final s photo) {
      if (photo != null) {
        this.photos.add(
            new s.b()
                .m(photo)
                .i());
      }
      return this;
    }

    public b p(final List<s> photos) {
      if (photos != null) {
        for (s photo : photos) {
          this.o(photo);
        }
      }
      return this;
    }

    public t q() {
      return new t(this);
    }

    public b r(final t collection) {
      if (collection == null) {
        return this;
      }
      super.g(collection);
      return this.p(collection.m());
    }

    /**
     * Replaces the whole list: it clears the existing photos, then adds the new ones with the same
     * null-skipping rules as p.
     */
    public b s(final List<s> photos) {
      this.photos.clear();
      this.p(photos);
      return this;
    }
  }
}
