/*
 * Parses a DER public key, a sequence holding two integers, into int word arrays for the modulus
 * and then the exponent, with their word counts. parse checks the sequence header against the
 * input length and then calls readInteger twice. readInteger leaves its results in the shared
 * wordCount and consumed fields, so parse copies wordCount after each call and adds consumed to
 * the offset to find the exponent. The class also carries the static string unmasking used
 * throughout the package.
 */
package app.asn1;

/**
 * Reads the two DER integers of a public key (modulus and exponent) into int words.
 */
public final class KeyParser {
    public static final int MAX_LENGTH = 64;
    public int exponentLength;
    public int consumed;
    public int modulusLength;
    public int wordCount;
    public int[] modulus;
    public int[] exponent;

    public KeyParser() {
        // Room for 65 modulus words and 33 exponent words; parse replaces both arrays.
        modulus = new int[65];
        exponent = new int[33];
    }

    public KeyParser(byte[] encoded) throws DecodeException {
        parse(encoded);
    }

    /**
     * Reverses the character masking of stored strings, working from the end
     * with alternating XOR keys.
     */
    public static String decode(String text) {
        // Characters are handled in pairs from the end, the last with 0x7d and the one before it
        // with 0x12. For length 3 that gives index 2 with 0x7d, 1 with 0x12 and 0 with 0x7d; for
        // length 4 index 0 uses 0x12.
        int length = text.length();
        char[] chars = new char[length];
        int index = length - 1;
        while (index >= 0) {
            char current = text.charAt(index);
            int previous = index - 1;
            chars[index] = (char) (current ^ 0x7d);
            if (previous < 0) {
                break;
            }
            index = previous - 1;
            chars[previous] = (char) (text.charAt(previous) ^ 0x12);
        }
        return new String(chars);
    }

    public void parse(byte[] encoded) throws DecodeException {
        TlvReader helper = new TlvReader();
        // A null input is rejected before any reading begins.
        if (encoded == null) {
            throw new DecodeException(TlvReader.decodeString(""));
        }
        TagHeader sequence = helper.readSequence(encoded, 0);
        int offset = sequence.headerLength;
        // The sequence header plus its declared content must span the input exactly, so both
        // trailing bytes and truncation are rejected.
        if (sequence.contentLength + offset != encoded.length) {
            throw new DecodeException(decode(""));
        }
        modulus = readInteger(encoded, offset);
        // Copied at once because the next readInteger call overwrites wordCount.
        modulusLength = wordCount;
        exponent = readInteger(encoded, offset + consumed);
        exponentLength = wordCount;
    }

    /**
     * Reads one integer at the offset, skipping its leading zero bytes.
     */
    public int[] readInteger(byte[] encoded, int offset) throws DecodeException {
        // consumed ends up equal to the tag's headerLength, since end is offset plus that length.
        TagHeader tag = new TlvReader().readInteger(encoded, offset);
        int end = tag.headerLength + offset;
        int skip = 0;
        byte[] content;
        // Leading zero bytes are counted in skip. Content made up only of zeros would run past the
        // end of the array and throw.
        while (true) {
            content = tag.data;
            if (content[skip] != 0) {
                break;
            }
            skip++;
        }
        // The word count is rounded up from the remaining bytes. A 129-byte modulus with one
        // leading zero gives (129 - 1 + 3) / 4 = 32 words. More than 64 words, which means more
        // than 256 bytes, throws with the count appended to the message.
        if ((wordCount = (tag.contentLength - skip + 3) / 4) > 64) {
            throw new DecodeException(new StringBuilder()
                    .insert(0, decode(""))
                    .append(wordCount).toString());
        }
        consumed = end - offset;
        return IntPacker.toInts(content, skip);
    }
}
