/*
 * Packs a big-endian magnitude into int words with the low word first, e.g. {01,02,03,04,05} gives
 * {0x02030405, 0x01}.
 */
package app.asn1;

/**
 * Big-endian bytes to 32-bit words, least significant word first.
 */
public final class IntPacker {
    public static int[] toInts(byte[] bytes, int skip) {
        int[] words = new int[(bytes.length - skip + 3) / 4];
        for (int i = bytes.length - 1, bit = 0; i >= skip; i--, bit += 8) {
            words[bit / 32] |= (bytes[i] & 0xff) << (bit % 32);
        }
        return words;
    }
}
