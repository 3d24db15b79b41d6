/*
 * Carries the state of a key-input view across an Android Parcel. writeToParcel writes every field
 * in a fixed sequence, and the private Parcel constructor, reached through CREATOR, reads them
 * back in that same sequence, so a field added, removed or moved on one side must be matched on
 * the other. Each boolean travels as a one-element boolean array rather than a single value. The
 * public no-argument constructor leaves fields at their initial values for a caller to fill.
 */
package com.quarira.transkey;

import android.os.Parcel;
import android.os.Parcelable;

public class TransKeyViewDataParcel implements Parcelable{

    public int type;
    public int columns;
    public int keyHeight;
    public int orientation;
    public String title;
    /**
     * The reader fills this two-element array in place, so readStringArray succeeds only if the
     * written array also had two elements.
     */
    public String[] buttonLabels = new String[2];
    public String text = "";

    public byte[] encryptedData;
    public int keyWidth;
    public int rows;
    public int maxLength;
    public boolean shuffled;
    public boolean visible;
    public boolean secure;

    public String hint;
    public String content = "";
    public String value = "";
    public int textSize;
    public int inputLength = 0;
    public int padding = 0;

    public int margin = 0;
    public int flags = 0;

    public boolean enabled = false;

    public boolean checked = false;

    public String keyword = "";
    public int color = 0;
    public boolean bold = false;
    public int offsetX = 0;
    public int offsetY = 0;

    public boolean focused = false;
    public boolean pressed = false;
    public boolean hidden = false;
    public boolean locked = false;

    public int index = 0;

    public String tag;


    public TransKeyViewDataParcel() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are set.
        return 0;
    }

    /**
     * Writes the fields in the same order in which they are read back.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {

        out.writeInt(this.type);

        out.writeInt(this.columns);
        out.writeInt(this.keyHeight);

        out.writeInt(this.orientation);
        out.writeString(this.title);

        out.writeStringArray(this.buttonLabels);

        out.writeString(this.text);

        out.writeByteArray(this.encryptedData);

        out.writeInt(this.keyWidth);
        out.writeInt(this.rows);
        out.writeInt(this.maxLength);
        // Each boolean is wrapped in a one-element array; the reader unwraps it with a one-element
        // buffer, so the array lengths must keep matching.
        out.writeBooleanArray(new boolean[] {this.shuffled});
        out.writeBooleanArray(new boolean[] {this.visible});
        out.writeBooleanArray(new boolean[] {this.secure});

        out.writeString(this.hint);
        out.writeString(this.content);
        out.writeString(this.value);
        out.writeInt(this.textSize);
        out.writeInt(this.inputLength);
        out.writeInt(this.padding);

        out.writeInt(this.margin);
        // this.flags is the field; the writeToParcel parameter of the same name shadows it and is
        // not written.
        out.writeInt(this.flags);

        out.writeBooleanArray(new boolean[] {this.enabled});
        out.writeBooleanArray(new boolean[] {this.checked});

        out.writeString(this.keyword);
        out.writeInt(this.color);
        out.writeBooleanArray(new boolean[] {this.bold});
        out.writeInt(this.offsetX);
        out.writeInt(this.offsetY);

        out.writeBooleanArray(new boolean[] {this.focused});
        out.writeBooleanArray(new boolean[] {this.pressed});
        out.writeBooleanArray(new boolean[] {this.hidden});

        // index comes before locked, unlike the declaration order; the constructor reads them in
        // this same order.
        out.writeInt(this.index);
        out.writeBooleanArray(new boolean[] {this.locked});
        out.writeString(this.tag);
    }

    /**
     * Restores a TransKeyViewDataParcel from a {@link Parcel}.
     */
    public static final Parcelable.Creator<TransKeyViewDataParcel> CREATOR = new Parcelable.Creator<TransKeyViewDataParcel>() {
        @Override
        public TransKeyViewDataParcel createFromParcel(Parcel in) {
            // Delegates to the private constructor, the only code that reads this layout.
            return new TransKeyViewDataParcel(in);
        }

        @Override
        public TransKeyViewDataParcel[] newArray(int size) {
            // An array of nulls for the framework to fill.
            return new TransKeyViewDataParcel[size];
        }
    };

    /**
     * Reads the fields in the order written by writeToParcel.
     * @param in the Parcel containing the data to deserialize
     */
    private TransKeyViewDataParcel(Parcel in) {

        this.type = in.readInt();

        this.columns = in.readInt();
        this.keyHeight = in.readInt();

        this.orientation = in.readInt();
        this.title = in.readString();

        // Fills the existing buttonLabels array instead of replacing it, keeping its length at
        // two.
        in.readStringArray(this.buttonLabels);

        this.text = in.readString();

        // createByteArray gives null when null was written, so encryptedData may be null after
        // reading.
        this.encryptedData = in.createByteArray();

        this.keyWidth = in.readInt();
        this.rows = in.readInt();
        this.maxLength = in.readInt();
        // One buffer is reused for every boolean; each readBooleanArray overwrites element 0
        // before the field copies it.
        boolean[] readBoolean = new boolean[1];
        in.readBooleanArray(readBoolean);
        this.shuffled = readBoolean[0];
        in.readBooleanArray(readBoolean);
        this.visible = readBoolean[0];
        in.readBooleanArray(readBoolean);
        this.secure = readBoolean[0];

        this.hint = in.readString();
        // readString can return null for these String fields even though content and value start
        // as empty strings; those initial values only hold for the no-argument constructor.
        this.content = in.readString();
        this.value = in.readString();
        this.textSize = in.readInt();
        this.inputLength = in.readInt();
        this.padding = in.readInt();

        this.margin = in.readInt();
        this.flags = in.readInt();

        in.readBooleanArray(readBoolean);
        this.enabled = readBoolean[0];
        in.readBooleanArray(readBoolean);
        this.checked = readBoolean[0];

        this.keyword = in.readString();
        this.color = in.readInt();
        in.readBooleanArray(readBoolean);
        this.bold = readBoolean[0];

        this.offsetX = in.readInt();
        this.offsetY = in.readInt();
        in.readBooleanArray(readBoolean);
        this.focused = readBoolean[0];
        in.readBooleanArray(readBoolean);
        this.pressed = readBoolean[0];
        in.readBooleanArray(readBoolean);
        this.hidden = readBoolean[0];

        this.index = in.readInt();

        in.readBooleanArray(readBoolean);
        this.locked = readBoolean[0];
        this.tag = in.readString();
    }
}
