/*
 * Decodes single DER elements for the certificate parser. The typed readers differ only in the tag
 * they insist on, and all of them go through read. read checks bounds and returns a TagHeader with
 * offsets, lengths and a copy of the content. Unsigned byte-range comparisons are offered as well.
 */
package app.asn1;

import java.util.Arrays;

/**
 * Reads one DER element (X.690): tag, length in short or long form, and a copy of its content.
 * headerLength is the tag and length bytes of a constructed element, which the caller steps
 * into, and the whole element for a primitive one, which the caller steps over.
 */
public final class TlvReader {

    /** Hidden-string decoder: returns what it is given. */
    public static String decodeString(String s) {
        return s;
    }

    public TagHeader readSequence(byte[] data, int offset) throws DecodeException {
        return read(data, offset, 0x30);
    }

    public TagHeader readSet(byte[] data, int offset) throws DecodeException {
        return read(data, offset, 0x31);
    }

    public TagHeader readInteger(byte[] data, int offset) throws DecodeException {
        return read(data, offset, 0x02);
    }

    public TagHeader readObjectIdentifier(byte[] data, int offset) throws DecodeException {
        return read(data, offset, 0x06);
    }

    public TagHeader readIa5String(byte[] data, int offset) throws DecodeException {
        return read(data, offset, 0x16);
    }

    /** Any element. */
    public TagHeader readHeader(byte[] data, int offset) throws DecodeException {
        return read(data, offset, -1);
    }

    public TagHeader readOctetString(byte[] data, int offset) throws DecodeException {
        return read(data, offset, 0x04);
    }

    /** A BOOLEAN; its value is in flag. */
    public TagHeader readBoolean(byte[] data, int offset) throws DecodeException {
        return read(data, offset, 0x01);
    }

    public int getTag(byte b) {
        return b & 0xff;
    }

    /** 0 when the len bytes at aOff and bOff are equal. */
    public int compare(byte[] a, int aOff, byte[] b, int bOff, int len) {
        // A range that falls outside either array gives -1 instead of throwing.
        if (aOff < 0 || bOff < 0 || aOff + len > a.length || bOff + len > b.length) {
            return -1;
        }
        for (int i = 0; i < len; i++) {
            // Bytes are compared unsigned, so 0x80 sorts after 0x7F.
            int d = (a[aOff + i] & 0xff) - (b[bOff + i] & 0xff);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    public int compareAt(byte[] a, int aOff, byte[] b, int bOff, int len) {
        return compare(a, aOff, b, bOff, len);
    }

    /** Byte by byte, then the shorter first; 0 when equal. */
    public int compare(byte[] a, byte[] b) {
        int n = Math.min(a.length, b.length);
        int d = compare(a, 0, b, 0, n);
        // Example: {1,2} against {1,2,3} ties on the first two bytes, then gives 2 - 3 = -1.
        return d != 0 ? d : a.length - b.length;
    }

    private TagHeader read(byte[] data, int offset, int expectedTag) throws DecodeException {
        // At least a tag byte and one length byte must be present.
        if (offset < 0 || offset + 2 > data.length) {
            throw new DecodeException(decodeString(""));
        }
        int tag = data[offset] & 0xff;
        // readHeader passes -1, which accepts any tag.
        if (expectedTag >= 0 && tag != expectedTag) {
            throw new DecodeException(decodeString(""));
        }
        int pos = offset + 1;
        int length = data[pos++] & 0xff;
        // 0x80 is the indefinite-length form, which DER does not allow.
        if (length == 0x80) {
            throw new DecodeException(decodeString(""));
        }
        if (length > 0x80) {
            int count = length & 0x7f;
            // In the long form the low seven bits count the length bytes, e.g. 0x82 0x01 0x00
            // gives 256; more than four bytes could not fit an int.
            if (count > 4 || pos + count > data.length) {
                throw new DecodeException(decodeString(""));
            }
            length = 0;
            for (int i = 0; i < count; i++) {
                length = (length << 8) | (data[pos++] & 0xff);
            }
        }
        // Four length bytes can overflow to a negative int. Both that and a length running past
        // the data are rejected here, which keeps the copy below in range.
        if (length < 0 || length > data.length - pos) {
            throw new DecodeException(decodeString(""));
        }
        TagHeader header = new TagHeader();
        header.tag = tag;
        header.index = offset;
        header.valueOffset = pos;
        header.contentLength = length;
        header.constructed = (tag & 0x20) != 0;
        // Example: 30 82 01 00 gives headerLength 4 (step inside), while 02 01 05 gives 3 (the
        // whole INTEGER).
        header.headerLength = header.constructed ? pos - offset : pos - offset + length;
        header.data = Arrays.copyOfRange(data, pos, pos + length);
        // flag is true only for a BOOLEAN whose first content byte is nonzero.
        header.flag = tag == 0x01 && length > 0 && data[pos] != 0;
        return header;
    }
}
