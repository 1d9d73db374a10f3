/*
 * Abstract parcelable base for media, where each subclass reports PHOTO or VIDEO through c(). The
 * constructors here read and write nothing, the builder's b(M) returns itself as B for chaining,
 * and c(Parcel) rebuilds a media list from a parcelable array.
 */
package com.facebook.share.d;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for shared media (photos, videos).
 */
public abstract class g_2 implements Parcelable {

  public enum b {
    PHOTO,
    VIDEO
  }

  g_2(final Parcel in) {
  }

  protected g_2(final a_2 builder) {
  }

  public abstract b c();

  @Override
  public void writeToParcel(final Parcel out, final int flags) {
  }

  public abstract static class a_2<M extends g_2, B extends a_2<M, B>> {

    @SuppressWarnings("unchecked")
    public B b(final M media) {
      return (B) this;
    }

    /**
     * Keeps the array's order and silently drops entries that are not g_2.
     */
    static List<g_2> c(final Parcel parcel) {
      Parcelable[] items = parcel.readParcelableArray(g_2.class.getClassLoader());
      List<g_2> media = new ArrayList<g_2>();
      for (Parcelable item : items) {
        if (item instanceof g_2) {
          media.add((g_2) item);
        }
      }
      return media;
    }
  }
}
