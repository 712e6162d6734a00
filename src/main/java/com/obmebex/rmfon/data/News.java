package com.obmebex.rmfon.data;

import com.obmebex.rmfon.classes.IIdComparable;
import com.obmebex.rmfon.ui.interfaces.IRecyclerElement;

import org.parceler.Parcel;

/**
 * One entry of json/newsy.txt. The link is the id. Fields are package-private for
 * News$$Parcelable.
 */
@Parcel
public class News implements IRecyclerElement, IIdComparable<String> {
    String title;
    String image;
    String link;

    @Override
    public String getId() {
        return link;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
