/*
 * Flattens a Podcast into a Parcel and rebuilds it. The Podcast includes its category strings and
 * its episodes. write emits an identity int. On first sight it then emits four strings, two
 * length-prefixed lists, the subscribed flag, subscriptionDate and message. read consumes them in
 * that order. writeToParcel and CREATOR each start a fresh IdentityCollection, so identities are
 * shared only within one parcel operation.
 */
package com.obmebex.rmfon.retrofit.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * write and read must list the same fields in the same order with the same types. Episodes are
 * written through Episode$$Parcelable with the same identity map, so an episode's back-reference
 * to this podcast is stored as its id.
 */
public class Podcast$$Parcelable implements Parcelable, ParcelWrapper<Podcast> {

  private Podcast podcast$$0;

  public Podcast$$Parcelable(Podcast podcast$$2) {
    podcast$$0 = podcast$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    // A new identity map for each top-level write; nested episode writes reuse it through the
    // static write.
    write(podcast$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(Podcast podcast$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // A null podcast has the identity 0 that IdentityCollection reserves for null.
    int identity$$0 = identityMap$$0.getKey(podcast$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      // The identity goes before the fields, so a podcast met again later in the same write costs
      // one int.
      parcel$$1.writeInt(identityMap$$0.put(podcast$$1));
      parcel$$1.writeString(podcast$$1.id);
      parcel$$1.writeString(podcast$$1.title);
      parcel$$1.writeString(podcast$$1.img);
      parcel$$1.writeString(podcast$$1.description);
      // -1 marks a null list; otherwise the size, then each item.
      if (podcast$$1.categories == null) {
        parcel$$1.writeInt(-1);
      } else {
        // A list of two categories writes 2 and then two strings; read sees 2 and reads two
        // strings back into a new ArrayList.
        parcel$$1.writeInt(podcast$$1.categories.size());
        for (String string$$0 : podcast$$1.categories) {
          parcel$$1.writeString(string$$0);
        }
      }
      if (podcast$$1.episodes == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(podcast$$1.episodes.size());
        for (Episode episode$$0 : podcast$$1.episodes) {
          // With the shared map, an episode that points back to this podcast writes only the
          // podcast's identity.
          Episode$$Parcelable.write(episode$$0, parcel$$1, flags$$0, identityMap$$0);
        }
      }
      // The flag travels as an int, 1 for true; read treats any value but 1 as false.
      parcel$$1.writeInt(podcast$$1.subscribed ? 1 : 0);
      parcel$$1.writeLong(podcast$$1.subscriptionDate);
      parcel$$1.writeString(podcast$$1.message);
    }
  }

  public static Podcast read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int id$$0 = parcel$$2.readInt();
    // A known identity returns the instance already built in this read. A reserved but unfilled
    // one throws.
    if(identityMap$$1.containsKey(id$$0))
    	if(identityMap$$1.isReserved(id$$0)) {
    		throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
    	} else {
    		return (Podcast)identityMap$$1.get(id$$0);
    	}
    // Registered before the episodes are read, so their back-references resolve to this
    // instance.
    int reservation$$0 = identityMap$$1.reserve();
    Podcast podcast$$3 = new Podcast();
    identityMap$$1.put(reservation$$0, podcast$$3);
    podcast$$3.id = parcel$$2.readString();
    podcast$$3.title = parcel$$2.readString();
    podcast$$3.img = parcel$$2.readString();
    podcast$$3.description = parcel$$2.readString();
    List<String> categories$$0;
    int size$$0 = parcel$$2.readInt();
    // A negative size marks a null list, so null and empty lists stay distinct after the round
    // trip.
    if (size$$0 < 0) {
      categories$$0 = null;
    } else {
      categories$$0 = new ArrayList<String>(size$$0);
      for (int i$$0 = 0; i$$0 < size$$0; i$$0++) {
        categories$$0.add(parcel$$2.readString());
      }
    }
    podcast$$3.categories = categories$$0;
    List<Episode> episodes$$0;
    int size$$1 = parcel$$2.readInt();
    if (size$$1 < 0) {
      episodes$$0 = null;
    } else {
      episodes$$0 = new ArrayList<Episode>(size$$1);
      for (int i$$1 = 0; i$$1 < size$$1; i$$1++) {
        episodes$$0.add(Episode$$Parcelable.read(parcel$$2, identityMap$$1));
      }
    }
    podcast$$3.episodes = episodes$$0;
    // Read order must mirror write: flag as int, then the long date, then the message string.
    podcast$$3.subscribed = parcel$$2.readInt() == 1;
    podcast$$3.subscriptionDate = parcel$$2.readLong();
    podcast$$3.message = parcel$$2.readString();
    // Records the finished podcast under the identity from the parcel, so later references in this
    // read return it.
    identityMap$$1.put(id$$0, podcast$$3);
    return podcast$$3;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public Podcast getParcel() {
    return podcast$$0;
  }

  public static final Creator<Podcast$$Parcelable> CREATOR = new Creator<Podcast$$Parcelable>() {

    @Override
    public Podcast$$Parcelable createFromParcel(Parcel parcel$$3) {
      // Each createFromParcel rebuilds with a new identity map, matching the fresh map used by
      // writeToParcel.
      return new Podcast$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override
    public Podcast$$Parcelable[] newArray(int size) {
      return new Podcast$$Parcelable[size];
    }
  };
}
