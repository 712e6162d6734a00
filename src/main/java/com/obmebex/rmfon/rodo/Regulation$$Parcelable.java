/*
 * Wraps a Regulation so Android can pass it in a Parcel, using Parceler's identity tracking. write
 * and read must handle the fields in exactly the same order: isRequired, url_name, regulationId,
 * name, description, confirmStatus, isAds, url. Each nullable Boolean or Integer field is written
 * as a presence int (-1 for null, 1 otherwise) and then its value, while strings go straight
 * through writeString. CREATOR rebuilds a wrapper by calling read with a fresh IdentityCollection.
 */
package com.obmebex.rmfon.rodo;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Regulation$$Parcelable implements Parcelable, ParcelWrapper<com.obmebex.rmfon.rodo.Regulation> {

  private com.obmebex.rmfon.rodo.Regulation regulation$$0;

  public Regulation$$Parcelable(com.obmebex.rmfon.rodo.Regulation regulation$$2) {
    regulation$$0 = regulation$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(regulation$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.obmebex.rmfon.rodo.Regulation regulation$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // Each object gets an integer key within one IdentityCollection. If this instance was already
    // written into the same parcel, only that key is written, so a shared instance is stored once.
    int identity$$0 = identityMap$$0.getKey(regulation$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      // On first sight the new key is written before the fields, because read takes its first int
      // as the identity.
      parcel$$1.writeInt(identityMap$$0.put(regulation$$1));
      if (regulation$$1.isRequired == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeInt(regulation$$1.isRequired ? 1 : 0);
      }
      parcel$$1.writeString(regulation$$1.url_name);
      if (regulation$$1.regulationId == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeInt(regulation$$1.regulationId.intValue());
      }
      parcel$$1.writeString(regulation$$1.name);
      parcel$$1.writeString(regulation$$1.description);
      if (regulation$$1.confirmStatus == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeInt(regulation$$1.confirmStatus ? 1 : 0);
      }
      if (regulation$$1.isAds == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeInt(regulation$$1.isAds ? 1 : 0);
      }
      parcel$$1.writeString(regulation$$1.url);
    }
  }

  @Override
  public int describeContents() {
    // Only ints and strings are written, so no special content flags are reported.
    return 0;
  }

  @SuppressWarnings("unchecked")
  public static com.obmebex.rmfon.rodo.Regulation read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$2.readInt();
    // An identity already in the map returns the instance read earlier, so shared references come
    // back shared. An identity still marked reserved throws ParcelerRuntimeException instead.
    if (identityMap$$1.containsKey(identity$$1)) {
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      } else {
        return (Regulation) identityMap$$1.get(identity$$1);
      }
    } else {
      // The empty instance is stored under a freshly reserved key before any field is read.
      int key$$0 = identityMap$$1.reserve();
      Regulation regulation$$2 = new Regulation();
      identityMap$$1.put(key$$0, regulation$$2);
      // The first readInt is the presence flag, and a second int is read as the value only when
      // that flag is non-negative. For true the stream holds 1 then 1, and for null just -1.
      Boolean isRequired$$1 = (parcel$$2.readInt() < 0) ? null : (parcel$$2.readInt() == 1);
      regulation$$2.isRequired = isRequired$$1;
      regulation$$2.url_name = parcel$$2.readString();
      // This uses the same presence-flag pattern, so a null id takes one int and any other id
      // takes two.
      Integer regulationId$$1 = (parcel$$2.readInt() < 0) ? null : parcel$$2.readInt();
      regulation$$2.regulationId = regulationId$$1;
      regulation$$2.name = parcel$$2.readString();
      regulation$$2.description = parcel$$2.readString();
      Boolean confirmStatus$$1 = (parcel$$2.readInt() < 0) ? null : (parcel$$2.readInt() == 1);
      regulation$$2.confirmStatus = confirmStatus$$1;
      Boolean isAds$$1 = (parcel$$2.readInt() < 0) ? null : (parcel$$2.readInt() == 1);
      regulation$$2.isAds = isAds$$1;
      regulation$$2.url = parcel$$2.readString();
      // Stores the finished object under the identity read from the stream, where later
      // back-references in the same parcel look it up.
      identityMap$$1.put(identity$$1, regulation$$2);
      return regulation$$2;
    }
  }

  @Override
  public com.obmebex.rmfon.rodo.Regulation getParcel() {
    return regulation$$0;
  }

  /**
   * Android looks up this static field to rebuild wrappers from a Parcel. Each call starts a new
   * IdentityCollection, so identities apply only within one parcel read.
   */
  public static final Parcelable.Creator<Regulation$$Parcelable> CREATOR = new Creator$$0();

  private static class Creator$$0 implements Parcelable.Creator<Regulation$$Parcelable> {
    @Override
    public Regulation$$Parcelable createFromParcel(Parcel parcel$$3) {
      return new com.obmebex.rmfon.rodo.Regulation$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }
    @Override
    public Regulation$$Parcelable[] newArray(int size) {
      return new Regulation$$Parcelable[size];
    }
  }

}
