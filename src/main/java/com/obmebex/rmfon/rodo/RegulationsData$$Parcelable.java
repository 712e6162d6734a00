/*
 * Parcels a RegulationsData by writing its regulation list and then its information object. Each
 * element goes through the Regulation and RegulationInformation wrappers with the same
 * IdentityCollection. Because that collection is shared, a Regulation appearing twice is written
 * once and read back as a single instance. read must consume the values in the order write emits
 * them.
 */
package com.obmebex.rmfon.rodo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RegulationsData$$Parcelable implements Parcelable, ParcelWrapper<com.obmebex.rmfon.rodo.RegulationsData> {

  private com.obmebex.rmfon.rodo.RegulationsData regulationsData$$0;

  public RegulationsData$$Parcelable(com.obmebex.rmfon.rodo.RegulationsData regulationsData$$2) {
    regulationsData$$0 = regulationsData$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(regulationsData$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.obmebex.rmfon.rodo.RegulationsData regulationsData$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    int identity$$0 = identityMap$$0.getKey(regulationsData$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(regulationsData$$1));
      // The list is stored as a count followed by its elements. A null list writes -1 and no
      // elements, while an empty list writes 0.
      if (regulationsData$$1.regulations == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(regulationsData$$1.regulations.size());
        for (Regulation regulation$$3 : regulationsData$$1.regulations) {
          // Each element writes its own identity key first, which is only a back-reference if that
          // Regulation was already written.
          Regulation$$Parcelable.write(regulation$$3, parcel$$1, flags$$0, identityMap$$0);
        }
      }
      // Written after the list with no count or flag of its own. The nested write always starts
      // with an identity int.
      RegulationInformation$$Parcelable.write(regulationsData$$1.information, parcel$$1, flags$$0, identityMap$$0);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @SuppressWarnings("unchecked")
  public static com.obmebex.rmfon.rodo.RegulationsData read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$1)) {
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      } else {
        return (RegulationsData) identityMap$$1.get(identity$$1);
      }
    } else {
      int key$$0 = identityMap$$1.reserve();
      RegulationsData regulationsData$$2 = new RegulationsData();
      identityMap$$1.put(key$$0, regulationsData$$2);
      List<Regulation> regulations$$1;
      int size$$0 = parcel$$2.readInt();
      // A negative count restores null rather than an empty list, so null and empty stay distinct:
      // -1 gives null and 0 gives an empty ArrayList.
      if (size$$0 < 0) {
        regulations$$1 = null;
      } else {
        // Sized to the count. Each element read advances the parcel, so the loop must run exactly
        // size times before information is read.
        regulations$$1 = new ArrayList<Regulation>(size$$0);
        for (int i$$0 = 0; i$$0 < size$$0; i$$0++) {
          Regulation regulation$$2 = Regulation$$Parcelable.read(parcel$$2, identityMap$$1);
          regulations$$1.add(regulation$$2);
        }
      }
      regulationsData$$2.regulations = regulations$$1;
      RegulationInformation information$$0 = RegulationInformation$$Parcelable.read(parcel$$2, identityMap$$1);
      regulationsData$$2.information = information$$0;
      // Registers the finished object under its stream identity, as the element wrappers do.
      identityMap$$1.put(identity$$1, regulationsData$$2);
      return regulationsData$$2;
    }
  }

  @Override
  public com.obmebex.rmfon.rodo.RegulationsData getParcel() {
    return regulationsData$$0;
  }

  public static final Parcelable.Creator<RegulationsData$$Parcelable> CREATOR = new Parcelable.Creator<RegulationsData$$Parcelable>() {
    public com.obmebex.rmfon.rodo.RegulationsData$$Parcelable createFromParcel(Parcel parcel$$3) {
      return new com.obmebex.rmfon.rodo.RegulationsData$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }
    public com.obmebex.rmfon.rodo.RegulationsData$$Parcelable[] newArray(int size) {
      return new com.obmebex.rmfon.rodo.RegulationsData$$Parcelable[size];
    }
  };
}
