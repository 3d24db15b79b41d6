package app.asn1;

public final class ElementReader {
    public TlvReader reader = new TlvReader();
    public byte[] contentBytes = null;
    public byte[] bytesA = null;
    public byte[] bytesB = null;

    public ElementReader(byte[] data) throws DecodeException {
        skipConstructed(data, 0);
    }

    public int readOctetString(byte[] data, int offset) throws DecodeException {
        TagHeader tlv = this.reader.readOctetString(data, offset);
        this.contentBytes = new byte[tlv.contentLength];
        System.arraycopy(tlv.data, 0, this.contentBytes, 0, tlv.contentLength);
        return tlv.headerLength;
    }

    public int skipSequence(byte[] buffer, int offset) throws DecodeException {
        TagHeader elem = this.reader.readSequence(buffer, offset);
        int contentLength = elem.contentLength;
        int valueOffset = offset + elem.headerLength;
        int offset2 = valueOffset + readOctetString(buffer, valueOffset);
        int consumed = offset2 - offset;
        if (consumed >= elem.headerLength + contentLength) {
            return consumed;
        }
        TagHeader elem2 = this.reader.readSequence(buffer, offset2);
        int offset3 = offset2 + elem2.headerLength;
        do {
            offset3 += skipElement(buffer, offset3);
            if (offset3 < 0) {
                throw new DecodeException(CredentialVault.decodeText(""));
            }
            consumed = offset3 - offset;
        } while (consumed < elem2.headerLength + contentLength);
        return consumed;
    }

    public int skipConstructed(byte[] buffer, int offset) throws DecodeException {
        TagHeader elem = this.reader.readSequence(buffer, offset);
        int contentLength = elem.contentLength;
        int position = offset + elem.headerLength;
        int consumed;
        do {
            position += skipSequence(buffer, position);
            if (position < 0) {
                throw new DecodeException(KeyParser.decode(""));
            }
            consumed = position - offset;
        } while (consumed < elem.headerLength + contentLength);
        return consumed;
    }

    public int skipElement(byte[] buffer, int offset) throws DecodeException {
        TagHeader elem = this.reader.readSequence(buffer, offset);
        int offset2 = offset + elem.headerLength;
        int offset3 = offset2 + readLengthBytes(buffer, offset2);
        return (offset3 + readValue(buffer, offset3)) - offset;
    }

    public int readLengthBytes(byte[] data, int offset) throws DecodeException {
        TagHeader tlv = this.reader.readOctetString(data, offset);
        this.bytesA = new byte[tlv.contentLength];
        System.arraycopy(tlv.data, 0, this.bytesA, 0, tlv.contentLength);
        return tlv.headerLength;
    }

    public int readValue(byte[] buffer, int offset) throws DecodeException {
        int contentLength;
        int contentOffset;
        // 22 = IA5String, 48 = SEQUENCE
        switch (this.reader.getTag(buffer[offset])) {
            case 22:
                TagHeader tlv = this.reader.readIa5String(buffer, offset);
                this.bytesB = new byte[tlv.contentLength];
                System.arraycopy(tlv.data, 0, this.bytesB, 0, tlv.contentLength);
                return (offset + tlv.headerLength) - offset;
            case 48:
                TagHeader tlv2 = this.reader.readSequence(buffer, offset);
                contentOffset = offset + tlv2.headerLength;
                contentLength = tlv2.contentLength;
                break;
            default:
                throw new DecodeException(CredentialVault.decodeText(""));
        }
        return (contentOffset + contentLength) - offset;
    }
}
