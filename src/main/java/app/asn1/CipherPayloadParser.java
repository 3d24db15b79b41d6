/*
 * Parses a DER-encoded name that starts at a given offset. The constructor reads the outer
 * SEQUENCE header and passes its content to parseAll, which calls parseElement once per SET until
 * the content length is covered. It then builds the text form with buildEncoded. parseElement
 * compares each attribute's type bytes against four EmptyConstants arrays and stores the string
 * value in country, organization, entries or commonName. An unmatched attribute is skipped whole.
 * All parsing happens in the constructor, so the getters only return what it left behind.
 */
package app.asn1;

/**
 * Reads a certificate's issuer or subject name (X.500): its common name, organizational units
 * (entries), organization and country, and builds the name's text form.
 */
public final class CipherPayloadParser {
    /**
     * parseElement throws as soon as entryCount reaches this, so at most nine entries are kept
     * without an exception.
     */
    public static final int MAX_ENTRIES = 10;
    public byte[] commonName;
    public byte[] encodedForm;
    /**
     * Filled from index 0 in the order entries appear; only the first entryCount slots are set and
     * the rest stay null.
     */
    public byte[][] entries;
    public int entryCount;
    /**
     * Bytes of the whole name element counted from the constructor's offset: the outer header plus
     * everything parseAll consumed.
     */
    public int length;
    public byte[] country;
    public byte[] organization;
    public TlvReader tlvReader;

    public CipherPayloadParser(byte[] data, int offset) throws DecodeException {
        this.tlvReader = new TlvReader();
        this.encodedForm = null;
        this.commonName = null;
        this.entries = new byte[MAX_ENTRIES][];
        this.organization = null;
        this.country = null;
        this.entryCount = 0;
        // The outer header's headerLength is used here as the distance from offset to the first
        // SET.
        TagHeader tlv = this.tlvReader.readSequence(data, offset);
        int valueLength = tlv.contentLength;
        int offset2 = offset + tlv.headerLength;
        // parseAll returns the bytes consumed after offset2, so adding offset2 and subtracting
        // offset gives the full span; for example, a 2-byte header and 40 parsed bytes give length
        // 42.
        setLength((offset2 + parseAll(data, offset2, valueLength)) - offset);
        // Runs after parsing so that every field it reads is already set.
        buildEncoded();
    }

    public byte[] getEncodedForm() {
        return this.encodedForm;
    }

    public int getLength() {
        return this.length;
    }

    public byte[] getOrganization() {
        return this.organization;
    }

    public byte[] getCountry() {
        return this.country;
    }

    public byte[][] getEntries() {
        return this.entries;
    }

    public byte[] getCommonName() {
        return this.commonName;
    }

    public void setLength(int value) {
        this.length = value;
    }

    /**
     * Joins prefix-and-value pairs, separated by commas, in a fixed order: common name, each entry
     * in index order, organization, then country, with no trailing comma. A field left null shows
     * up as the text null, because StringBuffer.append(String) writes that for a null reference.
     */
    public void buildEncoded() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(DecodeException.unscramble(""));
        buffer.append(text(this.commonName));
        buffer.append(',');
        for (int i = 0; i < this.entryCount; i++) {
            buffer.append(KeyParser.decode(""));
            buffer.append(text(this.entries[i]));
            buffer.append(',');
        }
        String encoded = buffer
                .append(DecodeException.unscramble("")).append(text(this.organization))
                .append(',').append(KeyParser.decode("")).append(text(this.country)).toString();
        this.encodedForm = encoded.getBytes();
    }

    /**
     * Decodes the stored bytes as UTF-8; null passes through so buildEncoded can append it.
     */
    private static String text(byte[] value) {
        return value == null ? null : new String(value, java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * At least one element is parsed even when length is 0, because the test comes after the first
     * call. The loop ends once the running total reaches length or turns negative, and the total
     * returned can exceed length if the last element runs past it.
     */
    public int parseAll(byte[] data, int offset, int length) throws DecodeException {
        int totalParsed = 0;
        do {
            totalParsed += parseElement(data, totalParsed + offset);
        } while (totalParsed < length && totalParsed >= 0);
        return totalParsed;
    }

    /**
     * Returns the number of bytes from offset that this SET used. For a matched attribute, the
     * count runs only to the end of its string, so any further bytes inside the same SET are not
     * counted. For an unmatched attribute, it is the SET's header plus its content.
     */
    public int parseElement(byte[] data, int offset) throws DecodeException {
        int end;
        TagHeader tlv = this.tlvReader.readSet(data, offset);
        int valueLength = tlv.contentLength;
        int contentStart = offset + tlv.headerLength;
        // valueStart is where the attribute type begins, past both the SET header and the inner
        // SEQUENCE header.
        int valueStart = contentStart + this.tlvReader.readSequence(data, contentStart).headerLength;
        TlvReader reader = this.tlvReader;
        // Types are tried in this order: country, organization, unit, common name. The value
        // string is read right after as many bytes as the matched constant holds. A repeated
        // country, organization or common name overwrites the earlier one.
        if (reader.compare(EmptyConstants.COUNTRY_NAME_OID, 0, data, valueStart, EmptyConstants.COUNTRY_NAME_OID.length) == 0) {
            int stringStart = valueStart + EmptyConstants.COUNTRY_NAME_OID.length;
            this.country = readStringBytes(data, stringStart);
            // The +2 covers the string tag and its single length byte; for example, a 2-byte value
            // read at stringStart 20 ends at 24.
            end = stringStart + this.country.length + 2;
        } else if (reader.compare(EmptyConstants.ORGANIZATION_NAME_OID, 0, data, valueStart, EmptyConstants.ORGANIZATION_NAME_OID.length) == 0) {
            int stringStart = valueStart + EmptyConstants.ORGANIZATION_NAME_OID.length;
            this.organization = readStringBytes(data, stringStart);
            end = stringStart + this.organization.length + 2;
        } else if (reader.compare(EmptyConstants.ORGANIZATIONAL_UNIT_NAME_OID, 0, data, valueStart, EmptyConstants.ORGANIZATIONAL_UNIT_NAME_OID.length) == 0) {
            int stringStart = valueStart + EmptyConstants.ORGANIZATIONAL_UNIT_NAME_OID.length;
            byte[][] list = this.entries;
            int index = this.entryCount;
            list[index] = readStringBytes(data, stringStart);
            int entryEnd = stringStart + this.entries[index].length + 2;
            // The count is raised before the check, so storing at index 9 makes it 10 and throws;
            // the array is never written past its end.
            this.entryCount = index + 1;
            if (this.entryCount >= MAX_ENTRIES) {
                throw new DecodeException(KeyParser.decode(""));
            }
            end = entryEnd;
        } else if (this.tlvReader.compare(EmptyConstants.COMMON_NAME_OID, 0, data, valueStart, EmptyConstants.COMMON_NAME_OID.length) != 0) {
            // Unmatched type: skips the entire SET by its own header and content length.
            return (valueLength + contentStart) - offset;
        } else {
            int stringStart = valueStart + EmptyConstants.COMMON_NAME_OID.length;
            this.commonName = readStringBytes(data, stringStart);
            end = stringStart + this.commonName.length + 2;
        }
        return end - offset;
    }

    /**
     * Reads one string TLV (tag, one length byte, value) and returns a new array holding a copy of
     * the value.
     */
    public byte[] readStringBytes(byte[] data, int offset) throws DecodeException {
        // At least two bytes must remain, for the tag and the length.
        if (offset < 0 || offset > data.length - 2) {
            throw new DecodeException(DecodeException.unscramble(""));
        }
        int offset2 = offset + 1;
        byte tag = data[offset];
        // 19 = PrintableString, 12 = UTF8String
        if (tag != 19) {
            if (tag != 12) {
                throw new DecodeException(DecodeException.unscramble(""));
            }
        }
        int offset3 = offset2 + 1;
        // The length byte is signed, so any byte from 0x80 up reads as negative and is rejected.
        // Only lengths 0 to 127 that fit after the length byte are accepted; for example, 0x0C
        // 0x03 followed by three bytes yields a 3-byte value.
        int len = data[offset2];
        if (len < 0 || len > data.length - offset3) {
            throw new DecodeException(DecodeException.unscramble(""));
        }
        byte[] value = new byte[len];
        System.arraycopy(data, offset3, value, 0, len);
        return value;
    }
}
