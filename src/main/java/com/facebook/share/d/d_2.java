/*
 * Abstract parcelable base for share content. Here the constructors read nothing and writeToParcel
 * writes nothing, and the builder's g(P) only returns the builder, cast to E, for chaining.
 */
package com.facebook.share.d;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base class for content to be shared.
 */
public abstract class d_2<P extends d_2, E> implements Parcelable {

  protected d_2(final a_2 builder) {
  }

  d_2(final Parcel in) {
  }

  @Override
  public void writeToParcel(final Parcel out, final int flags) {
  }

  public abstract static class a_2<P extends d_2, E extends a_2> {

    @SuppressWarnings("unchecked")
    public E g(final P content) {
      return (E) this;
    }
  }
}
