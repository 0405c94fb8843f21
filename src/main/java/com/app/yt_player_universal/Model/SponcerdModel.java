/*
 * Carries four strings (an image URL, a store URL, a direct download value and an info text) and
 * lets Android pass them between components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, and the framework calls CREATOR to rebuild
 * instances.
 */
package com.app.yt_player_universal.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class SponcerdModel implements Parcelable {
    String imgURl;
    String playStoreURl;

    public String getImgURl() {
        return imgURl;
    }

    public void setImgURl(String imgURl) {
        this.imgURl = imgURl;
    }

    public String getPlayStoreURl() {
        return playStoreURl;
    }

    public void setPlayStoreURl(String playStoreURl) {
        this.playStoreURl = playStoreURl;
    }

    public String getDirectDownload() {
        return directDownload;
    }

    public void setDirectDownload(String directDownload) {
        this.directDownload = directDownload;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public SponcerdModel(String imgURl, String playStoreURl, String directDownload, String info) {
        this.imgURl = imgURl;
        this.playStoreURl = playStoreURl;
        this.directDownload = directDownload;
        this.info = info;
    }

    String directDownload;
    String info;


    /**
     * Used by the framework to rebuild objects from a Parcel through the protected constructor and
     * to size typed arrays.
     */
    public static final Creator<SponcerdModel> CREATOR = new Creator<SponcerdModel>() {
        @Override
        public SponcerdModel createFromParcel(Parcel in) {
            return new SponcerdModel(in);
        }

        @Override
        public SponcerdModel[] newArray(int size) {
            return new SponcerdModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors, which is true because only strings are
        // written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order must match the read order in the Parcel constructor, or the fields come
        // back swapped.
        parcel.writeString(imgURl);
        parcel.writeString(playStoreURl);
        parcel.writeString(directDownload);
        parcel.writeString(info);

    }

    /**
     * Leaves all four fields null.
     */
    public SponcerdModel() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel wrote them.
     */
    protected SponcerdModel(Parcel in) {
        imgURl = in.readString();
        playStoreURl = in.readString();
        directDownload = in.readString();
        info = in.readString();

    }
}
