/*
 * Parcels a RegulationInformation as an identity key, then its int id, then its content string,
 * and rebuilds it in the same order. Like the other wrappers, it records each instance in an
 * IdentityCollection, so the same object nested more than once in one parcel is written once and
 * read back shared.
 */
package com.obmebex.rmfon.rodo;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RegulationInformation$$Parcelable implements Parcelable, ParcelWrapper<com.obmebex.rmfon.rodo.RegulationInformation> {

  private com.obmebex.rmfon.rodo.RegulationInformation regulationInformation$$0;

  public RegulationInformation$$Parcelable(com.obmebex.rmfon.rodo.RegulationInformation regulationInformation$$2) {
    regulationInformation$$0 = regulationInformation$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(regulationInformation$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.obmebex.rmfon.rodo.RegulationInformation regulationInformation$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // A key of -1 means the instance is new to this parcel. Any other key is written alone as a
    // back-reference.
    int identity$$0 = identityMap$$0.getKey(regulationInformation$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(regulationInformation$$1));
      // id is a primitive int, so it goes out directly with no presence flag. Only content can
      // come back null.
      parcel$$1.writeInt(regulationInformation$$1.id);
      parcel$$1.writeString(regulationInformation$$1.content);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @SuppressWarnings("unchecked")
  public static com.obmebex.rmfon.rodo.RegulationInformation read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$2.readInt();
    // A known identity returns the earlier instance. One still reserved throws rather than
    // returning.
    if (identityMap$$1.containsKey(identity$$1)) {
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      } else {
        return (RegulationInformation) identityMap$$1.get(identity$$1);
      }
    } else {
      // The new instance is registered under a reserved key before its two fields are read.
      int key$$0 = identityMap$$1.reserve();
      RegulationInformation regulationInformation$$2 = new RegulationInformation();
      identityMap$$1.put(key$$0, regulationInformation$$2);
      int id$$0 = parcel$$2.readInt();
      regulationInformation$$2.id = id$$0;
      String content$$0 = parcel$$2.readString();
      regulationInformation$$2.content = content$$0;
      // Re-registers the filled object under the identity taken from the stream.
      identityMap$$1.put(identity$$1, regulationInformation$$2);
      return regulationInformation$$2;
    }
  }

  @Override
  public com.obmebex.rmfon.rodo.RegulationInformation getParcel() {
    return regulationInformation$$0;
  }

  /**
   * Used by Android to rebuild the wrapper, with a fresh identity map for each parcel.
   */
  public static final Parcelable.Creator<RegulationInformation$$Parcelable> CREATOR = new Parcelable.Creator<RegulationInformation$$Parcelable>() {
    public com.obmebex.rmfon.rodo.RegulationInformation$$Parcelable createFromParcel(Parcel parcel$$3) {
      return new com.obmebex.rmfon.rodo.RegulationInformation$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }
    public com.obmebex.rmfon.rodo.RegulationInformation$$Parcelable[] newArray(int size) {
      return new com.obmebex.rmfon.rodo.RegulationInformation$$Parcelable[size];
    }
  };
}
