package app.asn1;

public final class DataTables {
    public static final int MAX_SIZE = 64;
    public int consumed;
    public int count;
    public int lengthA;
    public int lengthB;
    public int lengthC;
    public int lengthE;
    public int lengthF;
    public int lengthG;
    public int lengthH;
    public int lengthI;
    public int[] wordsA;
    public int[] wordsB;
    public int[] wordsC;
    public int[] wordsD;
    public int[] wordsE;
    public int[] wordsF;
    public int[] wordsG;
    public int[] wordsH;

    public DataTables() {
        this.wordsA = new int[65];
        this.wordsB = new int[33];
        this.wordsC = new int[65];
        this.wordsD = new int[33];
        this.wordsE = new int[33];
        this.wordsF = new int[33];
        this.wordsG = new int[33];
        this.wordsH = new int[33];
    }

    public DataTables(byte[] data) throws DecodeException {
        parse(data);
    }

    public void parse(byte[] data) throws DecodeException {
        TlvReader tlvReader = new TlvReader();
        if (data == null) {
            throw new DecodeException(TlvReader.decodeString(""));
        }
        TagHeader tlv = tlvReader.readSequence(data, 0);
        int offset = tlv.headerLength + 0;
        if (tlv.contentLength + offset != data.length) {
            throw new DecodeException(KeyParser.decode(""));
        }
        int offset2 = offset + tlvReader.readInteger(data, offset).headerLength;
        this.wordsA = readWords(data, offset2);
        this.lengthA = this.count;
        int offset3 = offset2 + this.consumed;
        this.wordsB = readWords(data, offset3);
        this.lengthB = this.count;
        int offset4 = offset3 + this.consumed;
        this.wordsC = readWords(data, offset4);
        this.lengthC = this.count;
        int offset5 = offset4 + this.consumed;
        this.wordsD = readWords(data, offset5);
        this.lengthE = this.count;
        int offset6 = offset5 + this.consumed;
        this.wordsE = readWords(data, offset6);
        this.lengthF = this.count;
        int offset7 = offset6 + this.consumed;
        this.wordsF = readWords(data, offset7);
        this.lengthG = this.count;
        int offset8 = offset7 + this.consumed;
        this.wordsG = readWords(data, offset8);
        this.lengthH = this.count;
        this.wordsH = readWords(data, offset8 + this.consumed);
        this.lengthI = this.count;
    }

    public int[] readWords(byte[] buffer, int offset) throws DecodeException {
        TlvReader tlvReader = new TlvReader();
        TagHeader elem = tlvReader.readInteger(buffer, offset);
        int offset2 = offset + elem.headerLength;
        // skip leading zero bytes
        int i = 0;
        while (elem.data[i] == 0) {
            i++;
        }
        this.count = ((elem.contentLength - i) + 3) / 4;
        if (this.count <= MAX_SIZE) {
            this.consumed = offset2 - offset;
            return IntPacker.toInts(elem.data, i);
        }
        throw new DecodeException(TlvReader.decodeString("") + this.count);
    }
}
