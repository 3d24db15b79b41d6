/*
 * Reads a DER key structure into arrays of int words. parse checks that the outer SEQUENCE spans
 * the whole input, skips the first integer, then calls readWords eight times in a row. Each
 * readWords call leaves its word count in count and its step in consumed. parse copies count into
 * the matching length field and advances its offset by consumed before the next call, so both
 * shared fields must be read right after each call.
 */
package app.asn1;

/**
 * Reads an RSA private key (PKCS#1 RSAPrivateKey: version, then eight DER integers) into int words.
 */
public final class DataTables {
    /**
     * Largest word count accepted for one integer; 64 four-byte words make 256 bytes.
     */
    public static final int MAX_SIZE = 64;
    /**
     * Scratch outputs of readWords, overwritten on every call.
     */
    public int consumed;
    public int count;
    public int modulusLength;
    public int publicExponentLength;
    public int privateExponentLength;
    public int prime1Length;
    public int prime2Length;
    public int exponent1Length;
    public int exponent2Length;
    public int coefficientLength;
    public int[] modulus;
    public int[] publicExponent;
    public int[] privateExponent;
    public int[] prime1;
    public int[] prime2;
    public int[] exponent1;
    public int[] exponent2;
    public int[] coefficient;

    public DataTables() {
        // If parse runs later, these arrays are replaced by the ones readWords returns.
        this.modulus = new int[65];
        this.publicExponent = new int[33];
        this.privateExponent = new int[65];
        this.prime1 = new int[33];
        this.prime2 = new int[33];
        this.exponent1 = new int[33];
        this.exponent2 = new int[33];
        this.coefficient = new int[33];
    }

    /**
     * parse assigns the arrays in order, so a failure partway through leaves the later ones null.
     */
    public DataTables(byte[] data) throws DecodeException {
        parse(data);
    }

    public void parse(byte[] data) throws DecodeException {
        TlvReader tlvReader = new TlvReader();
        if (data == null) {
            throw new DecodeException(TlvReader.decodeString(""));
        }
        TagHeader tlv = tlvReader.readSequence(data, 0);
        int offset = tlv.headerLength;
        // Header plus content must equal data.length exactly, which rejects trailing bytes and
        // truncated bodies.
        if (tlv.contentLength + offset != data.length) {
            throw new DecodeException(KeyParser.decode(""));
        }
        // Skips the first integer, using the reader's headerLength as the full step past it.
        int offset2 = offset + tlvReader.readInteger(data, offset).headerLength;
        this.modulus = readWords(data, offset2);
        this.modulusLength = this.count;
        int offset3 = offset2 + this.consumed;
        this.publicExponent = readWords(data, offset3);
        this.publicExponentLength = this.count;
        int offset4 = offset3 + this.consumed;
        this.privateExponent = readWords(data, offset4);
        this.privateExponentLength = this.count;
        int offset5 = offset4 + this.consumed;
        this.prime1 = readWords(data, offset5);
        this.prime1Length = this.count;
        int offset6 = offset5 + this.consumed;
        this.prime2 = readWords(data, offset6);
        this.prime2Length = this.count;
        int offset7 = offset6 + this.consumed;
        this.exponent1 = readWords(data, offset7);
        this.exponent1Length = this.count;
        int offset8 = offset7 + this.consumed;
        this.exponent2 = readWords(data, offset8);
        this.exponent2Length = this.count;
        this.coefficient = readWords(data, offset8 + this.consumed);
        this.coefficientLength = this.count;
    }

    public int[] readWords(byte[] buffer, int offset) throws DecodeException {
        TlvReader tlvReader = new TlvReader();
        TagHeader elem = tlvReader.readInteger(buffer, offset);
        int offset2 = offset + elem.headerLength;
        // skip leading zero bytes
        int i = 0;
        // Skips leading zero bytes, such as the 0x00 that DER places before a positive integer
        // whose top bit is set.
        while (elem.data[i] == 0) {
            i++;
        }
        // Rounds the remaining bytes up to whole 4-byte words; for example, a 129-byte modulus
        // with one leading zero gives (128 + 3) / 4 = 32.
        this.count = ((elem.contentLength - i) + 3) / 4;
        if (this.count <= MAX_SIZE) {
            // consumed is this integer's headerLength, which parse uses as the step to the next
            // integer.
            this.consumed = offset2 - offset;
            return IntPacker.toInts(elem.data, i);
        }
        // The message ends with the rejected word count.
        throw new DecodeException(TlvReader.decodeString("") + this.count);
    }
}
