/*
 * Holds one photo or file attachment for a list: image and thumbnail URLs, file name and URL,
 * attachment number, size, an optional bitmap and two flags. It implements Parcelable so items can
 * travel in Intents or Bundles. writeToParcel and the Parcel constructor move the same six fields
 * in the same order, and CREATOR rebuilds items through that constructor.
 */
package com.bridetra.telvavia.adapter.item;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class Photo_Item implements Parcelable {

    /**
     * Strings start empty rather than null, so callers can skip null checks unless a setter or a
     * parcel stores null.
     */
    public String imageUrl = "";
    public String thumbnailImageUrl = "";
    public String fileName ="";
    public Bitmap bitmap;
    public String attachSrno = "";
    public String fileUrl = "";
    public boolean newImage = false;
    public boolean file = false;
    public int size;

    /**
     * 생성자
     */
    public Photo_Item() {
    }
    /**
     * Reads in exactly the order writeToParcel writes; changing one side alone shifts every later
     * value. bitmap, newImage and file are not read, so a rebuilt item has a null bitmap and both
     * flags false.
     */
    public Photo_Item(Parcel in){
        imageUrl = in.readString();
        thumbnailImageUrl = in.readString();
        fileName = in.readString();
        attachSrno = in.readString();
        fileUrl = in.readString();
        size = in.readInt();
    }
    /** getter. setter */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getThumbnailImageUrl() {
        return thumbnailImageUrl;
    }

    public void setThumbnailImageUrl(String thumbnailImageUrl) {
        this.thumbnailImageUrl = thumbnailImageUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * These accessors for attachSrno keep the attach_srno spelling.
     */
    public String getAttach_srno() {
        return attachSrno;
    }

    public void setAttach_srno(String attach_srno) {
        this.attachSrno = attach_srno;
    }
    public int getSize() {
        return size;
    }
    public void setSize(int size) {
        this.size = size;
    }

    public boolean isNewImage() {
        return newImage;
    }

    public void setNewImage(boolean newImage) {
        this.newImage = newImage;
    }

    public boolean isFile() {
        return file;
    }

    public void setFile(boolean file) {
        this.file = file;
    }
    public String getFileUrl() {
        return fileUrl;
    }
    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(thumbnailImageUrl);
        dest.writeString(fileName);
        dest.writeString(attachSrno);
        dest.writeString(fileUrl);
        dest.writeInt(size);
    }
    public static final Creator CREATOR = new Creator() {
        @Override
        public Photo_Item createFromParcel(Parcel source) {
            return new Photo_Item(source);
        }
        @Override
        public Photo_Item[] newArray(int size) {
            return new Photo_Item[size];
        }
    };

}
