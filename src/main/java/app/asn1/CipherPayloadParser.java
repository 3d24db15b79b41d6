package app.asn1;

public final class CipherPayloadParser {
    public static final int MAX_ENTRIES = 10;
    public byte[] certificate;
    public byte[] encodedForm;
    public byte[][] entries;
    public int entryCount;
    public int flags;
    public byte[] keyData;
    public byte[] keyId;
    public TlvReader tlvReader;

    public CipherPayloadParser(byte[] data, int offset) throws DecodeException {
        this.tlvReader = new TlvReader();
        this.encodedForm = null;
        this.certificate = null;
        this.entries = new byte[MAX_ENTRIES][];
        this.keyId = null;
        this.keyData = null;
        this.entryCount = 0;
        TagHeader tlv = this.tlvReader.readSequence(data, offset);
        int valueLength = tlv.contentLength;
        int offset2 = offset + tlv.headerLength;
        setFlags((offset2 + parseAll(data, offset2, valueLength)) - offset);
        buildEncoded();
    }

    public byte[] getEncodedForm() {
        return this.encodedForm;
    }

    public int getFlags() {
        return this.flags;
    }

    public byte[] getKeyId() {
        return this.keyId;
    }

    public byte[] getKeyData() {
        return this.keyData;
    }

    public byte[][] getEntries() {
        return this.entries;
    }

    public byte[] getCertificate() {
        return this.certificate;
    }

    public void setFlags(int value) {
        this.flags = value;
    }

    public void buildEncoded() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(DecodeException.unscramble(""));
        buffer.append(text(this.certificate));
        buffer.append(',');
        for (int i = 0; i < this.entryCount; i++) {
            buffer.append(KeyParser.decode(""));
            buffer.append(text(this.entries[i]));
            buffer.append(',');
        }
        String encoded = buffer
                .append(DecodeException.unscramble("")).append(text(this.keyId))
                .append(',').append(KeyParser.decode("")).append(text(this.keyData)).toString();
        this.encodedForm = encoded.getBytes();
    }

    private static String text(byte[] value) {
        return value == null ? null : new String(value, java.nio.charset.StandardCharsets.UTF_8);
    }

    public int parseAll(byte[] data, int offset, int length) throws DecodeException {
        int totalParsed = 0;
        do {
            totalParsed += parseElement(data, totalParsed + offset);
        } while (totalParsed < length && totalParsed >= 0);
        return totalParsed;
    }

    public int parseElement(byte[] data, int offset) throws DecodeException {
        int end;
        TagHeader tlv = this.tlvReader.readSet(data, offset);
        int valueLength = tlv.contentLength;
        int contentStart = offset + tlv.headerLength;
        int valueStart = contentStart + this.tlvReader.readSequence(data, contentStart).headerLength;
        TlvReader reader = this.tlvReader;
        if (reader.compare(EmptyConstants.EMPTY_BYTES_01, 0, data, valueStart, EmptyConstants.EMPTY_BYTES_01.length) == 0) {
            int stringStart = valueStart + EmptyConstants.EMPTY_BYTES_01.length;
            this.keyData = readStringBytes(data, stringStart);
            end = stringStart + this.keyData.length + 2;
        } else if (reader.compare(EmptyConstants.EMPTY_BYTES_02, 0, data, valueStart, EmptyConstants.EMPTY_BYTES_02.length) == 0) {
            int stringStart = valueStart + EmptyConstants.EMPTY_BYTES_02.length;
            this.keyId = readStringBytes(data, stringStart);
            end = stringStart + this.keyId.length + 2;
        } else if (reader.compare(EmptyConstants.EMPTY_BYTES_03, 0, data, valueStart, EmptyConstants.EMPTY_BYTES_03.length) == 0) {
            int stringStart = valueStart + EmptyConstants.EMPTY_BYTES_03.length;
            byte[][] list = this.entries;
            int index = this.entryCount;
            list[index] = readStringBytes(data, stringStart);
            int entryEnd = stringStart + this.entries[index].length + 2;
            this.entryCount = index + 1;
            if (this.entryCount >= MAX_ENTRIES) {
                throw new DecodeException(KeyParser.decode(""));
            }
            end = entryEnd;
        } else if (this.tlvReader.compare(EmptyConstants.EMPTY_BYTES_04, 0, data, valueStart, EmptyConstants.EMPTY_BYTES_04.length) != 0) {
            return (valueLength + contentStart) - offset;
        } else {
            int stringStart = valueStart + EmptyConstants.EMPTY_BYTES_04.length;
            this.certificate = readStringBytes(data, stringStart);
            end = stringStart + this.certificate.length + 2;
        }
        return end - offset;
    }

    public byte[] readStringBytes(byte[] data, int offset) throws DecodeException {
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
        int len = data[offset2];
        if (len < 0 || len > data.length - offset3) {
            throw new DecodeException(DecodeException.unscramble(""));
        }
        byte[] value = new byte[len];
        System.arraycopy(data, offset3, value, 0, len);
        return value;
    }
}
