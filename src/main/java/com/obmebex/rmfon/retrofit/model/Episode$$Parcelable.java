/*
 * Wraps an Episode so that it can travel in an Android Parcel through Parceler's ParcelWrapper,
 * and rebuilds it on the other side. write and read must handle the same fields in exactly the
 * same order and types. Each object starts with an identity int, so an instance met again in the
 * same parcel is written only as its id. The nested Podcast goes through Podcast$$Parcelable with
 * the same IdentityCollection, so ids stay shared across both types. Booleans travel as ints, 1
 * for true and 0 for false.
 */
package com.obmebex.rmfon.retrofit.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.obmebex.rmfon.data.MediaObject$$PackageHelper;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Episode$$Parcelable implements Parcelable, ParcelWrapper<Episode> {

  /**
   * The wrapped episode, returned unchanged by getParcel.
   */
  private Episode episode$$0;

  public Episode$$Parcelable(Episode episode$$2) {
    episode$$0 = episode$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    // A fresh IdentityCollection is made for each top-level write, so ids never carry over between
    // parcels.
    write(episode$$0, parcel$$0, flags, new IdentityCollection());
  }

  
  public static void write(Episode episode$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    int identity$$0 = identityMap$$0.getKey(episode$$1);
    // -1 means this instance has not been written yet; a known instance is written only as its id.
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      // put assigns the new id, which is written before the fields so that read can register the
      // instance under it.
      parcel$$1.writeInt(identityMap$$0.put(episode$$1));
                        // The order of fields from here must match read exactly; a new field must
                        // go in at the same position in both methods.
                        parcel$$1.writeString(episode$$1.downloadedCover);
                  parcel$$1.writeLong(episode$$1.downloadManagerRef);
                  parcel$$1.writeString(episode$$1.description);
                  parcel$$1.writeLong(episode$$1.downloadTimestamp);
                  parcel$$1.writeString(episode$$1.title);
                  parcel$$1.writeString(episode$$1.pubDate);
                  parcel$$1.writeInt(episode$$1.downloaded ? 1 : 0);
                  parcel$$1.writeInt(episode$$1.duration);
                  parcel$$1.writeInt(episode$$1.elapsed);
                  parcel$$1.writeString(episode$$1.mp3);
                  parcel$$1.writeString(episode$$1.downloadedFile);
                  parcel$$1.writeLong(episode$$1.whenListened);
      Podcast$$Parcelable.write(episode$$1.podcast, parcel$$1, flags$$0, identityMap$$0);
                  parcel$$1.writeString(episode$$1.guid);
                  parcel$$1.writeInt(episode$$1.listened ? 1 : 0);
                  parcel$$1.writeInt(episode$$1.downloadInProgress ? 1 : 0);
                  parcel$$1.writeString(episode$$1.downloadPodcastName);
                  parcel$$1.writeInt(episode$$1.isPaused ? 1 : 0);
                  // isPlaying is reached through MediaObject$$PackageHelper rather than as a field
                  // of Episode.
                  parcel$$1.writeInt(MediaObject$$PackageHelper.accessMediaObject$FG$isPlaying(episode$$1) ? 1 : 0);
            }
  }

  
  public static Episode read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int id$$0 = parcel$$2.readInt();
    // A known id returns the instance already rebuilt, so shared references stay shared, while an
    // id that is still reserved throws instead of returning a half-built object.
    if(identityMap$$1.containsKey(id$$0))
    	if(identityMap$$1.isReserved(id$$0)) {
    		throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
    	} else {
    		return (Episode)identityMap$$1.get(id$$0);
    	}
    int reservation$$0 = identityMap$$1.reserve();
    Episode episode$$3 = new Episode();
    // The new instance is held under a reservation while its fields, including the nested Podcast,
    // are read.
    identityMap$$1.put(reservation$$0, episode$$3);
                    episode$$3.downloadedCover = parcel$$2.readString();
            episode$$3.downloadManagerRef = parcel$$2.readLong();
            episode$$3.description = parcel$$2.readString();
            episode$$3.downloadTimestamp = parcel$$2.readLong();
            episode$$3.title = parcel$$2.readString();
            episode$$3.pubDate = parcel$$2.readString();
            episode$$3.downloaded = parcel$$2.readInt() == 1;
            episode$$3.duration = parcel$$2.readInt();
            episode$$3.elapsed = parcel$$2.readInt();
            episode$$3.mp3 = parcel$$2.readString();
            episode$$3.downloadedFile = parcel$$2.readString();
            episode$$3.whenListened = parcel$$2.readLong();
            episode$$3.podcast = Podcast$$Parcelable.read(parcel$$2, identityMap$$1);
            episode$$3.guid = parcel$$2.readString();
            episode$$3.listened = parcel$$2.readInt() == 1;
            episode$$3.downloadInProgress = parcel$$2.readInt() == 1;
            episode$$3.downloadPodcastName = parcel$$2.readString();
            episode$$3.isPaused = parcel$$2.readInt() == 1;
            MediaObject$$PackageHelper.accessMediaObject$FS$isPlaying(episode$$3, parcel$$2.readInt() == 1);
        // Maps the id that was written to the finished instance so that later references in the
        // same parcel resolve to it.
        identityMap$$1.put(id$$0, episode$$3);
    return episode$$3;
  }

  @Override
  public int describeContents() {
    // 0 means the parcel holds no special contents such as file descriptors.
    return 0;
  }

  @Override
  public Episode getParcel() {
    return episode$$0;
  }

  public static final Creator<Episode$$Parcelable> CREATOR = new Creator<Episode$$Parcelable>() {

          
    @Override
    public Episode$$Parcelable createFromParcel(Parcel parcel$$3) {
      // Each parcel is read with its own IdentityCollection, matching the fresh one that
      // writeToParcel uses.
      return new Episode$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override
    public Episode$$Parcelable[] newArray(int size) {
      return new Episode$$Parcelable[size];
    }
  };
}
