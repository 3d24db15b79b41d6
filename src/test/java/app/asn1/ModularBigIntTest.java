/*
 * Compares ModularBigInt's word-array arithmetic with BigInteger for remainder, quotient, products
 * and two modular power routines; numbers cross between the two forms through words and value, and
 * the seeded Random makes every run use the same values.
 */
package app.asn1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

public class ModularBigIntTest {

    private static int[] words(BigInteger v) {
        // Little-endian 32-bit words, ceil(bits / 32) of them; e.g. 2^32, 33 bits, gives {0, 1},
        // and zero gives an empty array.
        int[] w = new int[(v.bitLength() + 31) / 32];
        for (int i = 0; i < w.length; i++) {
            w[i] = v.shiftRight(32 * i).intValue();
        }
        return w;
    }

    private static BigInteger value(int[] w) {
        BigInteger v = BigInteger.ZERO;
        for (int i = w.length - 1; i >= 0; i--) {
            // Masking reads each word as unsigned, so 0xFFFFFFFF adds 4294967295 instead of -1.
            v = v.shiftLeft(32).add(BigInteger.valueOf(w[i] & 0xFFFFFFFFL));
        }
        return v;
    }

    @Test
    public void quotientAndRemainderMatchBigIntegerAndLeaveTheDividendAlone() {
        ModularBigInt m = new ModularBigInt();
        String[][] cases = {
                {"ffffffffffffffff0123456789abcdef", "123456789abcdef01"}, // words with the top bit set get shifted
                {"fb468a44080b02bb626616bf99bdb40de5299db1", "f86ae98434e5e110eb8385f03873e48484e44fb5"}, // divisor top bit set
                {"ffffffff00000001ffffffff", "fffffff1"}, // one-word divisor
        };
        for (String[] c : cases) {
            BigInteger x = new BigInteger(c[0], 16);
            BigInteger n = new BigInteger(c[1], 16);
            int[] input = words(x);
            // The copy is taken before the call so the next assert can show subtractWords left the
            // dividend unchanged.
            int[] given = input.clone();
            // subtractWords is checked here as giving the remainder x mod n.
            assertEquals(c[0], x.mod(n), value(m.subtractWords(input, words(n))));
            assertArrayEquals(given, input);
            // In the second case both numbers have 160 bits and x is larger, so the quotient is 1
            // and the remainder x - n.
            assertEquals(c[0], x.divide(n), value(m.quotient(input, words(n))));
        }
    }

    @Test
    public void productsAndModularPowersMatchBigInteger() {
        ModularBigInt m = new ModularBigInt();
        BigInteger a = new BigInteger("fedcba9876543210", 16);
        BigInteger b = new BigInteger("89abcdef01234567ffffffff", 16);
        assertEquals(a.multiply(b), value(m.multiply(words(a), words(b))));
        Random random = new Random(20);
        // setBit(2047) fixes the length at exactly 2048 bits, the 64 words passed as the size
        // below.
        BigInteger c = new BigInteger(2048, random).setBit(2047);
        BigInteger d = new BigInteger(2048, random).setBit(2047);
        // karatsuba leaves the product in workBuffer and returns its word count, so only that
        // prefix is compared.
        assertEquals(c.multiply(d), value(Arrays.copyOf(m.workBuffer, m.karatsuba(words(c), words(d), 64))));
        // montgomeryReduce is checked here as squaring c, its result again read from workBuffer.
        assertEquals(c.multiply(c), value(Arrays.copyOf(m.workBuffer, m.montgomeryReduce(words(c), 64))));

        // one instance serves the moduli in turn, the longest first
        BigInteger[] moduli = {
                new BigInteger(2048, random).setBit(2047).setBit(0), // top word with its high bit
                BigInteger.ONE.shiftLeft(127).subtract(BigInteger.ONE), // R mod n is a single small word
                new BigInteger("fffffffb", 16), // one word
        };
        BigInteger[] exponents = {BigInteger.valueOf(65537), new BigInteger(256, random).setBit(255)};
        for (BigInteger n : moduli) {
            // The random base has one bit fewer than n, so it is below n; for the one-word modulus
            // it has at most 31 bits.
            BigInteger[] bases = {BigInteger.valueOf(0x89abcdefL), new BigInteger(n.bitLength() - 1, random)};
            for (BigInteger base : bases) {
                for (BigInteger e : exponents) {
                    BigInteger expected = base.modPow(e, n);
                    int[] bw = words(base);
                    int[] ew = words(e);
                    int[] nw = words(n);
                    String what = n.bitLength() + " bits, base " + base.toString(16) + ", exponent " + e.bitLength() + " bits";
                    // Lengths are passed apart from the arrays, here equal to them; both routines
                    // must match BigInteger.modPow exactly.
                    assertEquals(what, expected, value(m.modPow(bw, bw.length, ew, ew.length, nw, nw.length)));
                    assertEquals(what, expected, value(m.windowedModPow(bw, bw.length, ew, ew.length, nw, nw.length)));
                }
            }
        }
    }
}
