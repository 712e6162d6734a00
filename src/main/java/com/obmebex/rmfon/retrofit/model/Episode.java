/*
 * Podcast episode model with three uses: Gson fills the @SerializedName fields from JSON, Room
 * stores it in the "episodes" table keyed by guid, and Parceler moves it through
 * Episode$$Parcelable. The fields are package-private so that wrapper can read and set them
 * directly. listened, whenListened and the download and playback fields are not in the JSON
 * mapping and hold local state. Two episodes are equal when their guids are equal.
 */
package com.obmebex.rmfon.retrofit.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.rmfon.classes.IIdComparable;
import com.obmebex.rmfon.data.MediaObject;

import org.parceler.Parcel;

@Parcel
@Entity(tableName = "episodes")
public class Episode extends MediaObject implements IIdComparable<String> {

    @SerializedName("title")
    @Expose
    String title;

    @SerializedName("description")
    @Expose
    String description;

    @SerializedName("mp3")
    @Expose
    String mp3;

    @SerializedName("pubDate")
    @Expose
    String pubDate;

    @SerializedName("duration")
    @Expose
    int duration;

    /**
     * Local listening state; whenListened is reset to 0 whenever listened is set false.
     */
    boolean listened;
    long whenListened;

    /**
     * The guid is the Room key and the value of getId. It must be set before equals runs, because
     * equals calls getId().equals on the other episode.
     */
    @PrimaryKey
    @NonNull
    @SerializedName("guid")
    @Expose
    String guid;

    boolean downloaded;

    @Override
    public String getId() {
        return getGuid();
    }

    @Ignore
    boolean downloadInProgress;
    /**
     * Unlike downloadInProgress and podcast, these download and playback fields are stored by
     * Room.
     */
    long downloadManagerRef;
    long downloadTimestamp;
    String downloadedCover;
    String downloadedFile;
    String downloadPodcastName;
    int elapsed;
    /**
     * Also not stored by Room, so it is null after loading from the database until setPodcast
     * runs.
     */
    @Ignore
    Podcast podcast;

    public String getDescription() {
        return description;
    }

    public long getDownloadManagerRef() {
        return downloadManagerRef;
    }

    public String getDownloadPodcastName() {
        return downloadPodcastName;
    }

    public long getDownloadTimestamp() {
        return downloadTimestamp;
    }

    public String getDownloadedCover() {
        return downloadedCover;
    }

    public String getDownloadedFile() {
        return downloadedFile;
    }

    public int getDuration() {
        return duration;
    }

    public int getElapsed() {
        return elapsed;
    }

    public String getGuid() {
        return guid;
    }

    public String getMp3() {
        return mp3;
    }

    public Podcast getPodcast() {
        return podcast;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getTitle() {
        return title;
    }

    public long getWhenListened() {
        return whenListened;
    }

    public boolean isDownloadInProgress() {
        return downloadInProgress;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public boolean isListened() {
        return listened;
    }

    public void setDescription( String description ) {
        this.description = description;
    }

    public void setDownloadInProgress( boolean downloadInProgress ) {
        this.downloadInProgress = downloadInProgress;
    }

    public void setDownloadManagerRef( long downloadManagerRef ) {
        this.downloadManagerRef = downloadManagerRef;
    }

    public void setDownloadedCover( String downloadedCover ) {
        this.downloadedCover = downloadedCover;
    }

    public void setDownloadPodcastName( String downloadPodcastName ) {
        this.downloadPodcastName = downloadPodcastName;
    }

    public void setDownloadTimestamp( long downloadTimestamp ) {
        this.downloadTimestamp = downloadTimestamp;
    }

    public void setDownloaded( boolean downloaded ) {
        this.downloaded = downloaded;
    }

    public void setDownloadedFile( String downloadedFile ) {
        this.downloadedFile = downloadedFile;
    }

    public void setDuration( int duration ) {
        this.duration = duration;
    }

    public void setElapsed( int elapsed ) {
        this.elapsed = elapsed;
    }

    public void setGuid( String guid ) {
        this.guid = guid;
    }

    public void setMp3( String mp3 ) {
        this.mp3 = mp3;
    }

    public void setPodcast( Podcast podcast ) {
        this.podcast = podcast;
    }

    public void setPubDate( String pubDate ) {
        this.pubDate = pubDate;
    }

    public void setTitle( String title ) {
        this.title = title;
    }

    /**
     * Sets only the time; it does not change listened.
     */
    public void setWhenListened( long when_listened ) {
        this.whenListened = when_listened;
    }

    @Override
    public boolean equals( Object otherO ){

        if (this == otherO) {
            return true;
        }
        if( !( otherO instanceof Episode) ){
            return false;
        }

        Episode otherEpisode = (Episode) otherO;
        // Two different objects with the same guid are equal, even if their titles or download
        // state differ.
        return otherEpisode.getId().equals( getId() );
    }

    /**
     * Clearing listened also zeroes whenListened. Setting it true leaves the time as it was, so
     * callers set the time separately with setWhenListened.
     */
    public void setListened(boolean listened) {
        this.listened = listened;
        if (!listened) {
            this.whenListened = 0;
        }
    }
}
