/*
 * Holds one attachment's file name, serial number, size, URL and an OTPT_SQNC value as public
 * strings, and passes them between components as a Parcelable.
 */
package com.bridetra.telvavia.item;

import android.os.Parcel;
import android.os.Parcelable;

public class AttachFileItem implements Parcelable {

	public String FILE_NAME;    // 파일명

	public String ATCH_SRNO;    // 첨부 순번

	public String FILE_SIZE;    // 파일 크기
	public String OTPT_SQNC;
	public String ATCH_URL;    // 첨부 URL


	public AttachFileItem() {}

	@Override
	public int describeContents() {

		// No file descriptors are stored, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// The write order here must match the reads in createFromParcel. OTPT_SQNC is not written,
		// so it is null in a copy that is read back.
		dest.writeString(ATCH_SRNO);
		dest.writeString(FILE_NAME);
		dest.writeString(FILE_SIZE);
		dest.writeString(ATCH_URL);
	}

	public static final Creator<AttachFileItem> CREATOR = new Creator<AttachFileItem>() {
		@Override
		public AttachFileItem createFromParcel(Parcel in) {
			AttachFileItem item = new AttachFileItem();
			// Reads the four strings in the order writeToParcel wrote them. Swapping two lines
			// would put each value into the wrong field.
			item.setATCH_SRNO(in.readString());
			item.setFILE_NAME(in.readString());
			item.setFILE_SIZE(in.readString());
			item.setATCH_URL(in.readString());
			return item;
		}

		@Override
		public AttachFileItem[] newArray(int size) {
			return new AttachFileItem[size];
		}
	};

	public String getOTPT_SQNC() {
		return OTPT_SQNC;
	}

	public void setOTPT_SQNC(String OTPT_SQNC) {
		this.OTPT_SQNC = OTPT_SQNC;
	}

	public String getFILE_SIZE() {
		return FILE_SIZE;
	}

	public void setFILE_SIZE(String FILE_SIZE) {
		this.FILE_SIZE = FILE_SIZE;
	}

	public String getFILE_NAME() {
		return FILE_NAME;
	}

	public void setFILE_NAME(String FILE_NAME) {
		this.FILE_NAME = FILE_NAME;
	}

	public String getATCH_SRNO() {
		return ATCH_SRNO;
	}

	public void setATCH_SRNO(String ATCH_SRNO) {
		this.ATCH_SRNO = ATCH_SRNO;
	}

	public String getATCH_URL() {
		return ATCH_URL;
	}

	public void setATCH_URL(String ATCH_URL) {
		this.ATCH_URL = ATCH_URL;
	}


}
