package app.asn1;

public final class TagHeader {
    public boolean constructed = false;

    public byte[] data = null;

    public int headerLength = 0;

    public int contentLength = 0;

    public int index = 0;

    public int tag = 0;

    public int valueOffset = 0;

    /** The value of a BOOLEAN (an extension's critical flag). */
    public boolean flag = false;

    public TagHeader() {
    }
}
