/*
 * Computes SHA-1 digests incrementally. update gathers bytes four at a time into big-endian words
 * in schedule, and every sixteenth word runs transform on one 64-byte block. digestInto pads
 * through padBlock, writes the five chaining values as a 20-byte big-endian result and resets, so
 * one instance can hash message after message. blockPos counts bytes of the pending word and
 * wordCount counts full words of the pending block, and the two must stay in step with byteCount.
 */
package app.asn1;

public final class Sha1Digest {
    /**
     * Holds only the pending partial word, not a full block.
     */
    public byte[] block;
    public int blockPos;
    /**
     * Total message bytes so far; padBlock turns this into the bit length.
     */
    public long byteCount;
    public int h0;
    public int h1;
    public int h2;
    public int h3;
    public int h4;
    /**
     * Words 0 to 15 collect the block; transform expands them to all 80 words and then clears the
     * array.
     */
    public int[] schedule;
    public int wordCount;

    public Sha1Digest() {
        // Both arrays must exist before reset, because reset walks them.
        this.schedule = new int[80];
        this.block = new byte[4];
        this.blockPos = 0;
        reset();
    }

    public void update(byte value) {
        byte[] buffer = this.block;
        int pos = this.blockPos;
        this.blockPos = pos + 1;
        buffer[pos] = value;
        if (this.blockPos == buffer.length) {
            appendWord(buffer, 0);
            this.blockPos = 0;
        }
        this.byteCount++;
    }

    public void update(byte[] data, int start, int length) {
        // First tops up a partly filled word byte by byte, so the words that follow stay aligned.
        while (this.blockPos != 0 && length > 0) {
            update(data[start]);
            length--;
            start++;
        }
        // Takes whole words straight from data; the test is strictly greater, so the last 1 to 4
        // bytes go through the byte path. For example, 10 bytes with blockPos 0 give two words
        // here and leave 2 bytes for the loop below.
        while (length > this.block.length) {
            appendWord(data, start);
            byte[] buffer = this.block;
            start += buffer.length;
            length -= buffer.length;
            this.byteCount += (long) buffer.length;
        }
        while (length > 0) {
            update(data[start]);
            length--;
            start++;
        }
    }

    /**
     * out needs room for at least 20 bytes.
     */
    public void digest(byte[] out, byte[] input) {
        update(input, 0, input.length);
        digestInto(out, 0);
    }

    public byte[] digest(byte[] input) {
        byte[] result = new byte[20];
        update(input, 0, input.length);
        digestInto(result, 0);
        return result;
    }

    /**
     * Finishing resets the state, so later update calls start a new message.
     */
    public int digestInto(byte[] output, int offset) {
        padBlock();
        writeBigEndian(this.h0, output, offset);
        writeBigEndian(this.h1, output, offset + 4);
        writeBigEndian(this.h2, output, offset + 8);
        writeBigEndian(this.h3, output, offset + 12);
        writeBigEndian(this.h4, output, offset + 16);
        reset();
        return 20;
    }

    public void reset() {
        this.byteCount = 0;
        this.blockPos = 0;
        int i = 0;
        while (true) {
            byte[] buffer = this.block;
            if (i >= buffer.length) {
                break;
            }
            buffer[i] = 0;
            i++;
        }
        // The five SHA-1 starting chaining values, written as signed ints.
        this.h0 = 1732584193;
        this.h1 = -271733879;
        this.h2 = -1732584194;
        this.h3 = 271733878;
        this.h4 = -1009589776;
        this.wordCount = 0;
        int j = 0;
        while (true) {
            int[] words = this.schedule;
            if (j != words.length) {
                words[j] = 0;
                j++;
            } else {
                return;
            }
        }
    }

    public void padBlock() {
        // The bit length is taken before padding, because update also counts the padding bytes.
        long lengthInBits = this.byteCount << 3;
        // 0x80 marker byte, followed by zero bytes up to a word boundary
        byte pad = (byte) 0x80;
        while (true) {
            update(pad);
            // Pads with zeros only up to the next word boundary; the later words of the block are
            // already zero because reset and every transform clear schedule.
            if (this.blockPos != 0) {
                pad = 0;
            } else {
                // With 15 words filled there is no room for the two length words, so that block is
                // hashed first with a zero last word, and the length goes into a fresh block.
                // wordCount cannot be 16 here, since appendWord transforms at 16. For example,
                // with 3 message bytes, 0x80 completes word 0, wordCount is 1, and words 14 and 15
                // get 0 and 24.
                if (this.wordCount > 14) {
                    transform();
                }
                int[] words = this.schedule;
                words[14] = (int) (lengthInBits >>> 32);
                words[15] = (int) (lengthInBits & 0xffffffffL);
                transform();
                return;
            }
        }
    }

    public void appendWord(byte[] data, int offset) {
        int[] words = this.schedule;
        int index = this.wordCount;
        this.wordCount = index + 1;
        // Packs four bytes most significant first; masking with 255 keeps sign extension out of
        // the upper bits.
        words[index] = (data[offset + 3] & 255) | (((data[offset] & 255) << 24) | ((data[offset + 1] & 255) << 16) | ((data[offset + 2] & 255) << 8));
        if (this.wordCount == 16) {
            transform();
        }
    }

    public void transform() {
        int t;
        // Expands the schedule: each new word is the XOR of four earlier words, rotated left by 1.
        for (int i = 16; i <= 79; i++) {
            int[] words = this.schedule;
            words[i] = rotateLeft(((words[i - 3] ^ words[i - 8]) ^ words[i - 14]) ^ words[i - 16], 1);
        }
        int a = this.h0;
        int b = this.h1;
        int c = this.h2;
        int d = this.h3;
        int e = this.h4;
        t = 0;
        while (t <= 19) {
            // Rounds 0 to 19 pick each bit from c or d according to b.
            int temp = rotateLeft(a, 5) + ((b & c) | (~b & d)) + e + this.schedule[t] + 1518500249;
            e = d;
            d = c;
            c = rotateLeft(b, 30);
            b = a;
            a = temp;
            t++;
        }
        while (t <= 39) {
            // Rounds 20 to 39 use the parity b ^ c ^ d.
            int temp2 = rotateLeft(a, 5) + (b ^ c ^ d) + e + this.schedule[t] + 1859775393;
            e = d;
            d = c;
            c = rotateLeft(b, 30);
            b = a;
            a = temp2;
            t++;
        }
        for (int round = 40; round <= 59; round++) {
            // Majority function; subtracting 1894007588 is the same, modulo 2^32, as adding
            // 2400959708.
            int temp3 = rotateLeft(a, 5) + ((b & c) | (b & d) | (c & d)) + e + this.schedule[round] - 1894007588;
            e = d;
            d = c;
            c = rotateLeft(b, 30);
            b = a;
            a = temp3;
        }
        int round = 60;
        while (true) {
            if (round > 79) {
                // Adds the working values into the chaining values, then clears the schedule;
                // padBlock relies on the zeroed words.
                this.h0 += a;
                this.h1 += b;
                this.h2 += c;
                this.h3 += d;
                this.h4 += e;
                this.wordCount = 0;
                int i = 0;
                while (true) {
                    int[] words = this.schedule;
                    if (i != words.length) {
                        words[i] = 0;
                        i++;
                    } else {
                        return;
                    }
                }
            } else {
                // Parity again; subtracting 899497514 is the same, modulo 2^32, as adding
                // 3395469782.
                int temp4 = rotateLeft(a, 5) + (b ^ c ^ d) + e + this.schedule[round] - 899497514;
                e = d;
                d = c;
                c = rotateLeft(b, 30);
                b = a;
                a = temp4;
                round++;
            }
        }
    }

    private int rotateLeft(int value, int shift) {
        // shift must be 1 to 31; with shift 1, the top bit moves to bit 0.
        return value >>> (32 - shift) | (value << shift);
    }

    /**
     * Writes the most significant byte first.
     */
    private void writeBigEndian(int value, byte[] output, int offset) {
        output[offset] = (byte) (value >>> 24);
        output[offset + 1] = (byte) (value >>> 16);
        output[offset + 2] = (byte) (value >>> 8);
        output[offset + 3] = (byte) value;
    }
}
