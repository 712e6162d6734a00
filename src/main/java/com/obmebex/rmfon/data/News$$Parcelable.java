/*
 * Turns a News into Parcel data and back, so it can travel in an Intent or Bundle. write puts an
 * identity int and, the first time an instance is met, its image, link and title strings. read
 * takes the same sequence off the parcel. One IdentityCollection spans a whole write or read. An
 * instance met again is stored as its identity alone and comes back as the same object. CREATOR
 * rebuilds the wrapper from a parcel.
 */
package com.obmebex.rmfon.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for News; write and read keep the same field order.
 */
public class News$$Parcelable implements Parcelable, ParcelWrapper<com.obmebex.rmfon.data.News> {

  private com.obmebex.rmfon.data.News news$$0;

  public News$$Parcelable(com.obmebex.rmfon.data.News news$$2) {
    news$$0 = news$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(news$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.obmebex.rmfon.data.News news$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // getKey gives -1 for an instance not yet written in this pass; a known instance costs only
    // its identity int.
    int identity$$0 = identityMap$$0.getKey(news$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      // put assigns the new identity, and writing it before the fields lets read tell a first
      // occurrence from a repeat.
      parcel$$1.writeInt(identityMap$$0.put(news$$1));
      parcel$$1.writeString(news$$1.image);
      parcel$$1.writeString(news$$1.link);
      parcel$$1.writeString(news$$1.title);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @SuppressWarnings("unchecked")
  public static com.obmebex.rmfon.data.News read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$2.readInt();
    // An identity already seen in this read returns the earlier instance, so references shared
    // before parcelling stay shared after.
    if (identityMap$$1.containsKey(identity$$1)) {
      // An identity that is reserved but not yet filled cannot be handed out, so reading stops
      // with ParcelerRuntimeException.
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      } else {
        return (News) identityMap$$1.get(identity$$1);
      }
    } else {
      // The new instance is registered under a reservation before its fields are read, then under
      // the identity from the parcel once it is complete.
      int key$$0 = identityMap$$1.reserve();
      News news$$2 = new News();
      identityMap$$1.put(key$$0, news$$2);
      news$$2.image = parcel$$2.readString();
      news$$2.link = parcel$$2.readString();
      news$$2.title = parcel$$2.readString();
      identityMap$$1.put(identity$$1, news$$2);
      return news$$2;
    }
  }

  @Override
  public com.obmebex.rmfon.data.News getParcel() {
    return news$$0;
  }

  /**
   * Android looks up this static field by name to recreate the wrapper; each createFromParcel
   * starts with an empty identity map.
   */
  public static final Parcelable.Creator<News$$Parcelable> CREATOR = new Creator$$0();

  private static class Creator$$0 implements Parcelable.Creator<News$$Parcelable> {
    @Override
    public News$$Parcelable createFromParcel(Parcel parcel$$3) {
      return new com.obmebex.rmfon.data.News$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }
    @Override
    public News$$Parcelable[] newArray(int size) {
      return new News$$Parcelable[size];
    }
  }

}
