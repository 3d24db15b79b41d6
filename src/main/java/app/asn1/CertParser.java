/*
 * Parses a run of certificate extensions from a DER byte array, starting at a given offset. The
 * constructor calls parseExtensions, which reads the outer header and then calls parseField again
 * and again until the header and its content have been consumed. parseField compares the bytes
 * just after each field's header against a series of identifier constants. On a match, it reads an
 * octet string and copies its contents into the field for that identifier; the certificatePolicies
 * match wraps the contents in an ElementReader instead. All reading goes through the one shared
 * TlvReader.
 */
package app.asn1;

/**
 * Reads a certificate's extensions, each by its identifier; certificatePolicies goes to an
 * ElementReader.
 */
public final class CertParser {
    /**
     * Shared reader for headers, comparisons and element reads in both parsing methods.
     */
    public TlvReader tlv = new TlvReader();
    /**
     * Stays null unless a certificatePolicies field was parsed.
     */
    public ElementReader policies = null;
    /**
     * Each valueNN array stays null until a field with the matching identifier is found; a later
     * duplicate overwrites it.
     */
    public byte[] value06 = null;
    public byte[] value07 = null;
    public byte[] value08 = null;
    public byte[] value10 = null;
    public byte[] value11 = null;
    public byte[] value12 = null;
    public byte[] value13 = null;
    /**
     * Total bytes consumed by parseExtensions, outer header included.
     */
    public int parsedLength;

    public CertParser(final byte[] data, final int offset) throws DecodeException {
        this.parsedLength = this.parseExtensions(data, offset);
    }

    /**
     * Parses one field starting at offset and returns the number of bytes consumed.
     */
    public int parseField(final byte[] data, final int offset) throws DecodeException {
        // Fails fast before the header read when offset lies outside the array.
        checkIndex(data, offset);
        int nextOffset = 0;
        final TagHeader header = this.tlv.readHeader(data, offset);
        // Despite its name, tag is the offset just past the field's header, where the identifier
        // bytes are expected.
        int tag = offset + header.headerLength;
        if (this.tlv.compareAt(EmptyConstants.EMPTY_BYTES_06, 0, data, tag, EmptyConstants.EMPTY_BYTES_06.length) == 0) {
            final int ptr = tag + EmptyConstants.EMPTY_BYTES_06.length;
            final TagHeader result = this.tlv.readOctetString(data, ptr);
            nextOffset = ptr + result.headerLength;
            this.value06 = new byte[result.data.length];
            System.arraycopy(result.data, 0, this.value06, 0, result.data.length);
        } else if (this.tlv.compareAt(EmptyConstants.EMPTY_BYTES_07, 0, data, tag, EmptyConstants.EMPTY_BYTES_07.length) == 0) {
            final int ptr = tag + EmptyConstants.EMPTY_BYTES_07.length;
            final TagHeader result = this.tlv.readOctetString(data, ptr);
            nextOffset = ptr + result.headerLength;
            this.value07 = new byte[result.data.length];
            System.arraycopy(result.data, 0, this.value07, 0, result.data.length);
        } else if (this.tlv.compareAt(EmptyConstants.EMPTY_BYTES_08, 0, data, tag, EmptyConstants.EMPTY_BYTES_08.length) == 0) {
            // From here on, each branch may skip a BOOLEAN element (tag byte 1) before the octet
            // string; the two branches above do not check for one.
            int ptr = tag + EmptyConstants.EMPTY_BYTES_08.length;
            // optional boolean element before the value
            checkIndex(data, ptr);
            if (data[ptr] == 1) {
                final TagHeader result = this.tlv.readBoolean(data, ptr);
                ptr += result.headerLength;
            }
            final TagHeader result = this.tlv.readOctetString(data, ptr);
            nextOffset = ptr + result.headerLength;
            this.value08 = new byte[result.data.length];
            System.arraycopy(result.data, 0, this.value08, 0, result.data.length);
        } else if (this.tlv.compareAt(EmptyConstants.CERTIFICATE_POLICIES_OID, 0, data, tag, EmptyConstants.CERTIFICATE_POLICIES_OID.length) == 0) {
            int ptr = tag + EmptyConstants.CERTIFICATE_POLICIES_OID.length;
            // optional boolean element before the value
            checkIndex(data, ptr);
            if (data[ptr] == 1) {
                final TagHeader result = this.tlv.readBoolean(data, ptr);
                ptr += result.headerLength;
            }
            final TagHeader result = this.tlv.readOctetString(data, ptr);
            nextOffset = ptr + result.headerLength;
            // The policies contents are kept as a reader for later traversal rather than being
            // copied into a value field.
            this.policies = new ElementReader(result.data);
        } else if (this.tlv.compareAt(EmptyConstants.EMPTY_BYTES_10, 0, data, tag, EmptyConstants.EMPTY_BYTES_10.length) == 0) {
            int ptr = tag + EmptyConstants.EMPTY_BYTES_10.length;
            checkIndex(data, ptr);
            if (data[ptr] == 1) {
                final TagHeader result = this.tlv.readBoolean(data, ptr);
                ptr += result.headerLength;
            }
            final TagHeader result = this.tlv.readOctetString(data, ptr);
            nextOffset = ptr + result.headerLength;
            this.value10 = new byte[result.data.length];
            System.arraycopy(result.data, 0, this.value10, 0, result.data.length);
        } else if (this.tlv.compareAt(EmptyConstants.EMPTY_BYTES_11, 0, data, tag, EmptyConstants.EMPTY_BYTES_11.length) == 0) {
            int ptr = tag + EmptyConstants.EMPTY_BYTES_11.length;
            checkIndex(data, ptr);
            if (data[ptr] == 1) {
                final TagHeader result = this.tlv.readBoolean(data, ptr);
                ptr += result.headerLength;
            }
            final TagHeader result = this.tlv.readOctetString(data, ptr);
            nextOffset = ptr + result.headerLength;
            this.value11 = new byte[result.data.length];
            System.arraycopy(result.data, 0, this.value11, 0, result.data.length);
        } else if (this.tlv.compareAt(EmptyConstants.EMPTY_BYTES_12, 0, data, tag, EmptyConstants.EMPTY_BYTES_12.length) == 0) {
            int ptr = tag + EmptyConstants.EMPTY_BYTES_12.length;
            checkIndex(data, ptr);
            if (data[ptr] == 1) {
                final TagHeader result = this.tlv.readBoolean(data, ptr);
                ptr += result.headerLength;
            }
            final TagHeader result = this.tlv.readOctetString(data, ptr);
            nextOffset = ptr + result.headerLength;
            this.value12 = new byte[result.data.length];
            System.arraycopy(result.data, 0, this.value12, 0, result.data.length);
        } else if (this.tlv.compareAt(EmptyConstants.EMPTY_BYTES_13, 0, data, tag, EmptyConstants.EMPTY_BYTES_13.length) == 0) {
            int ptr = tag + EmptyConstants.EMPTY_BYTES_13.length;
            checkIndex(data, ptr);
            if (data[ptr] == 1) {
                final TagHeader result = this.tlv.readBoolean(data, ptr);
                ptr += result.headerLength;
            }
            final TagHeader result = this.tlv.readOctetString(data, ptr);
            nextOffset = ptr + result.headerLength;
            this.value13 = new byte[result.data.length];
            System.arraycopy(result.data, 0, this.value13, 0, result.data.length);
        }
        else {
            // unknown field: skip its content
            nextOffset = tag + header.contentLength;
        }
        // Returns bytes consumed relative to offset, which parseExtensions adds to its cursor.
        return nextOffset - offset;
    }

    /**
     * Returns the bytes consumed. The do-while parses at least one field, even when the outer
     * content length is zero.
     */
    public int parseExtensions(final byte[] data, final int offset) throws DecodeException {
        int ptr = offset;
        final TagHeader result = this.tlv.readHeader(data, ptr);
        final int contentLength = result.contentLength;
        ptr += result.headerLength;
        int fieldLength;
        do {
            fieldLength = this.parseField(data, ptr);
            ptr += fieldLength;
            // A non-positive length would stop the cursor from advancing and loop forever; a
            // cursor outside the array means a length ran past the input.
            if (fieldLength <= 0 || ptr < 0 || ptr > data.length) {
                throw new DecodeException(KeyParser.decode(""));
            }
        } while (ptr - offset < contentLength + result.headerLength);
        return ptr - offset;
    }

    /**
     * Accepts only indices in 0 to data.length - 1.
     */
    private static void checkIndex(final byte[] data, final int index) throws DecodeException {
        if (index < 0 || index >= data.length) {
            throw new DecodeException(KeyParser.decode(""));
        }
    }
}
