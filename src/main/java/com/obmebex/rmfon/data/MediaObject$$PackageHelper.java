package com.obmebex.rmfon.data;

/**
 * Field accessors for the Parcel wrappers of MediaObject subclasses outside this package.
 */
public class MediaObject$$PackageHelper {

  public static boolean accessMediaObject$FG$isPlaying(MediaObject mediaObject$$0) {
    return mediaObject$$0.isPlaying;
  }

  public static void accessMediaObject$FS$isPlaying(MediaObject mediaObject$$1, boolean boolean$$0) {
    mediaObject$$1.isPlaying = boolean$$0;
  }
}
