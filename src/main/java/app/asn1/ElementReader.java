/*
 * Walks a certificatePolicies value from offset 0 as soon as it is constructed. readPolicies loops
 * over policy entries; each one reads its policy identifier and, if bytes remain, loops over its
 * qualifier entries. Every reader method returns the number of bytes it used, and the caller adds
 * that to its position to reach the next element. policyId, qualifierId and cpsUri are overwritten
 * by each new element of their kind, so after construction they hold the last ones seen.
 */
package app.asn1;

/**
 * Reads the certificatePolicies extension: each policy's identifier, and each qualifier's
 * identifier with its CPS URI (IA5String) or user notice (SEQUENCE).
 */
public final class ElementReader {
    public TlvReader reader = new TlvReader();
    /**
     * Each of these stays null until an element of its kind is read.
     */
    public byte[] policyId = null;
    public byte[] qualifierId = null;
    public byte[] cpsUri = null;

    public ElementReader(byte[] data) throws DecodeException {
        readPolicies(data, 0);
    }

    /**
     * Copies the identifier's content into policyId and returns the reader's headerLength, which
     * callers use as the step past the whole identifier.
     */
    public int readPolicyId(byte[] data, int offset) throws DecodeException {
        TagHeader tlv = this.reader.readObjectIdentifier(data, offset);
        this.policyId = new byte[tlv.contentLength];
        System.arraycopy(tlv.data, 0, this.policyId, 0, tlv.contentLength);
        return tlv.headerLength;
    }

    public int readPolicyInformation(byte[] buffer, int offset) throws DecodeException {
        TagHeader elem = this.reader.readSequence(buffer, offset);
        int contentLength = elem.contentLength;
        int valueOffset = offset + elem.headerLength;
        int offset2 = valueOffset + readPolicyId(buffer, valueOffset);
        int consumed = offset2 - offset;
        // No qualifier list follows when the identifier already reaches the end of this element.
        if (consumed >= elem.headerLength + contentLength) {
            return consumed;
        }
        TagHeader elem2 = this.reader.readSequence(buffer, offset2);
        int offset3 = offset2 + elem2.headerLength;
        do {
            offset3 += readPolicyQualifierInfo(buffer, offset3);
            // A negative position, caused by a negative or overflowing step, stops the walk with
            // DecodeException.
            if (offset3 < 0) {
                throw new DecodeException(CredentialVault.decodeText(""));
            }
            consumed = offset3 - offset;
        } while (consumed < elem2.headerLength + contentLength);
        return consumed;
    }

    /**
     * At least one policy entry is read, because the test follows the first read. The walk stops
     * once the bytes consumed from offset reach the outer header plus its content.
     */
    public int readPolicies(byte[] buffer, int offset) throws DecodeException {
        TagHeader elem = this.reader.readSequence(buffer, offset);
        int contentLength = elem.contentLength;
        int position = offset + elem.headerLength;
        int consumed;
        do {
            position += readPolicyInformation(buffer, position);
            if (position < 0) {
                throw new DecodeException(KeyParser.decode(""));
            }
            consumed = position - offset;
        } while (consumed < elem.headerLength + contentLength);
        return consumed;
    }

    /**
     * The span of one qualifier entry is its SEQUENCE header, plus the identifier step, plus the
     * qualifier's own span.
     */
    public int readPolicyQualifierInfo(byte[] buffer, int offset) throws DecodeException {
        TagHeader elem = this.reader.readSequence(buffer, offset);
        int offset2 = offset + elem.headerLength;
        int offset3 = offset2 + readQualifierId(buffer, offset2);
        return (offset3 + readQualifier(buffer, offset3)) - offset;
    }

    public int readQualifierId(byte[] data, int offset) throws DecodeException {
        TagHeader tlv = this.reader.readObjectIdentifier(data, offset);
        this.qualifierId = new byte[tlv.contentLength];
        System.arraycopy(tlv.data, 0, this.qualifierId, 0, tlv.contentLength);
        return tlv.headerLength;
    }

    /**
     * A CPS URI is copied into cpsUri, and its step is the reader's headerLength because offset
     * cancels out. A user notice SEQUENCE is not decoded, only skipped by its header plus content.
     * Any other tag throws.
     */
    public int readQualifier(byte[] buffer, int offset) throws DecodeException {
        int contentLength;
        int contentOffset;
        // 22 = IA5String, 48 = SEQUENCE
        switch (this.reader.getTag(buffer[offset])) {
            case 22:
                TagHeader tlv = this.reader.readIa5String(buffer, offset);
                this.cpsUri = new byte[tlv.contentLength];
                System.arraycopy(tlv.data, 0, this.cpsUri, 0, tlv.contentLength);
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
