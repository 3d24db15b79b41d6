/*
 * Unsigned multi-word integer arithmetic on int arrays of 32-bit words, least significant word
 * first, building up to modular exponentiation with Montgomery multiplication. The primitives
 * addCarry and multiplyPair hand back their results through the fields sumResult, carry,
 * productLow and productHigh, so each caller reads those fields right after each call. Larger
 * routines write into shared buffers: subtractAbs into difference, subtractSigned into scratch,
 * divideWords into remainder, and karatsuba and montgomeryReduce into workBuffer. Callers copy
 * these results out before the next call overwrites them. modPow and windowedModPow call
 * negInverse first, because its division leaves R² mod n in remainder, which they use to enter
 * Montgomery form.
 */
package app.asn1;

public final class ModularBigInt {
    /**
     * Sizes the shared buffers: the double-width ones hold 2 * 65 + 1 = 131 words and remainder
     * holds 66.
     */
    public static final int CAPACITY = 65;
    public static final int LIMB_COUNT = 65;

    /**
     * Output of subtractSigned, holding x - y and valid up to the length that call returns.
     */
    public int[] scratch = new int[CAPACITY * 2 + 1];
    /**
     * Output of subtractAbs (the sum of its operands), read only up to the length it returns.
     */
    public int[] difference = new int[CAPACITY * 2 + 1];
    /**
     * Double-width result area: karatsuba and montgomeryReduce leave their 2 * len word products
     * here, negInverse copies its quotient here, and modPow stages its value here before the last
     * reduction.
     */
    public int[] workBuffer = new int[CAPACITY * 2 + 1];
    /**
     * Remainder left by divideWords, zero-padded; after negInverse it holds R² mod x with R =
     * 2^(32 · x_len).
     */
    public int[] remainder = new int[CAPACITY + 1];
    /**
     * addCarry outputs: low 32 bits of the sum, the carry-out (0 or 1), and a copy of the sum.
     */
    public int sumResult;
    public int carry;
    public int lastSum;
    /**
     * multiplyPair outputs: low and high words of the 64-bit value x · y + z.
     */
    public int productLow;
    public int productHigh;

    /** Hidden strings of the scan engine bridge stay hidden: returns its input. */
    public static String decode(String s) {
        return s;
    }

    /**
     * Builds a same-length string by XORing each char with one of two constants, walking back from
     * the last char: positions length-1, length-3, … use 0x75 and the rest use 0x1f, so which key
     * an index gets depends on the length's parity. For length 4, indices 3 and 1 use 0x75 and
     * indices 2 and 0 use 0x1f.
     */
    public static String descramble(String s) {
        int length = s.length();
        char[] result = new char[length];
        for (int i = length - 1; i >= 0; i--) {
            result[i] = (char) (s.charAt(i) ^ 0x75);
            // The extra decrement moves to the partner char; for odd lengths, index 0 takes 0x75
            // and the break ends the loop.
            if (--i < 0) {
                break;
            }
            result[i] = (char) (s.charAt(i) ^ 0x1f);
        }
        return new String(result);
    }

    /**
     * Skips zero top words, then returns 4 · (significant words) minus the count of zero high
     * bytes in the top word, which is a byte count. Example: {0x12345678, 0x0000ABCD} gives 8 - 2
     * = 6.
     */
    public static int bitLength(int[] words, int length) {
        while (words[length - 1] == 0 && length >= 0) {
            length--;
        }
        if ((words[length - 1] & 0xff000000L) != 0L) {
            return length << 2;
        }
        if ((words[length - 1] & 0x00ff0000L) != 0L) {
            return (length << 2) - 1;
        }
        return (words[length - 1] & 0xff00L) != 0L ? (length << 2) - 2 : (length << 2) - 3;
    }

    // Adds the two operands into difference and returns the trimmed length.
    public int subtractAbs(int[] left, int leftLength, int[] right, int rightLength) {
        resetState();
        // Both branches leave leftLength as the larger count: with equal or longer left the arrays
        // swap, otherwise the lengths swap.
        if (leftLength >= rightLength) {
            int[] swapped = right;
            right = left;
            left = swapped;
        } else {
            int swapped = rightLength;
            rightLength = leftLength;
            leftLength = swapped;
        }
        // left now holds the shorter operand (rightLength words), right the longer one (leftLength words)
        int size = leftLength + 1;
        int prevSum = 0;
        int i = 0;
        while (i < rightLength) {
            // Two addCarry calls add both words and the incoming carry; the three terms total at
            // most 2^33 - 1, so their two carries never both equal 1 and prevSum stays 0 or 1.
            addCarry(left[i], prevSum);
            int firstSum = sumResult;
            int firstCarry = carry;
            addCarry(right[i], firstSum);
            difference[i] = sumResult;
            prevSum = firstCarry + carry;
            i++;
        }
        while (i < size - 1) {
            addCarry(right[i], prevSum);
            difference[i] = sumResult;
            prevSum = carry;
            i++;
        }
        if (prevSum != 0) {
            difference[i] = prevSum;
        } else {
            difference[i] = 0;
        }
        // Keeps at least one word, so a zero sum reports length 1.
        while (difference[size - 1] == 0 && size > 1) {
            size--;
        }
        return size;
    }

    public int[] square(int[] input) {
        return squareWords(input, input.length);
    }

    /**
     * Squares the first len words of input into a fresh 2 * len word array in three passes: add
     * each cross product input[j]·input[i] (j < i) once, double the array by a one-bit left shift,
     * then add the squares input[i]² at even positions. This needs about half the word products of
     * multiplySchoolbook.
     */
    public int[] squareWords(int[] input, int len) {
        int[] output = new int[2 * len];
        resetState();
        for (int i = 0; i < 2 * len; i++) {
            output[i] = 0;
        }
        // Row i adds input[0..i-1] · input[i] at offset i; its last carry lands in output[2i],
        // which no earlier row has written.
        for (int i = 1; i < len; i++) {
            int prevSum = 0;
            for (int j = 0; j < i; j++) {
                int a = input[j];
                int b = input[i];
                int s = i + j;
                multiplyPair(a, b, output[s]);
                int lo = productLow;
                int hi = productHigh;
                addCarry(lo, prevSum);
                output[s] = sumResult;
                prevSum = carry + hi;
            }
            output[i << 1] = prevSum;
        }
        // Works from the top down: output[i+1] is already shifted, so its low bit is 0 and XOR 1
        // moves in the bit leaving output[i]. Word 0 holds no cross product and word 2len-1 only
        // receives a bit, so neither is shifted.
        for (int i = (len << 1) - 2; i > 0; i--) {
            if ((output[i] & 0x80000000L) != 0L) {
                output[i + 1] ^= 1;
            }
            output[i] <<= 1;
        }
        int prevSum = 0;
        // Adds input[i]² at 2i and carries into 2i+1; prevSum carries across iterations, and the
        // carry after the last word is dropped because a square of len words fits in 2 * len.
        // Input {3} gives {9, 0}.
        for (int i = 0; i < len; i++) {
            int a = input[i];
            int b = input[i];
            int s = i << 1;
            multiplyPair(a, b, output[s]);
            int lo = productLow;
            int hi = productHigh;
            addCarry(lo, prevSum);
            output[s] = sumResult;
            prevSum = carry;
            prevSum += hi;
            s++;
            addCarry(output[s], prevSum);
            prevSum = carry;
            output[s] = sumResult;
        }
        return output;
    }

    /**
     * Left-to-right binary exponentiation in Montgomery form, R = 2^(32 · modulusLength).
     * Multiplying base by R² (left in remainder by negInverse) and reducing once gives base·R,
     * kept in temp. Each step squares and reduces, and also multiplies by temp on a 1 bit.
     */
    public int[] modPow(int[] base, int baseLength, int[] exponent, int exponentLength,
                        int[] modulus, int modulusLength) {
        int[] out = new int[65 + 1];
        int inv = negInverse(modulus, modulusLength);
        int[] temp = montgomeryMultiply(multiplySchoolbook(base, baseLength, remainder, modulusLength), modulus, inv, modulusLength);
        // out starts at base·R because the exponent's top set bit is consumed here.
        System.arraycopy(temp, 0, out, 0, modulusLength);

        int i = exponentLength - 1;
        while (exponent[i] == 0) {
            i--;
            if (i < 0) {
                break;
            }
        }
        int s = 31;
        while ((exponent[i] & (1L << s)) == 0L) {
            s--;
        }
        // The s-- skips the bit already consumed; resetting s to 32 makes the next word start at
        // bit 31. Exponent {5} (binary 101): out = b·R, square for bit 1 gives b²R, square and
        // multiply for bit 0 gives b⁵R.
        for (; i >= 0; i--) {
            s--;
            while (s >= 0) {
                out = montgomeryMultiply(squareWords(out, modulusLength), modulus, inv, modulusLength);
                if ((exponent[i] & (1L << s)) != 0L) {
                    out = montgomeryMultiply(multiplySchoolbook(out, modulusLength, temp, modulusLength), modulus, inv, modulusLength);
                }
                s--;
            }
            s = 32;
        }

        // All 131 words are cleared so montgomeryMultiply, which reads 2 * modulusLength words,
        // sees a zero high half; reducing out that way divides by R and leaves base^exponent mod
        // modulus.
        for (i = 0; i < 131; i++) {
            workBuffer[i] = 0;
        }
        System.arraycopy(out, 0, workBuffer, 0, modulusLength);
        return montgomeryMultiply(workBuffer, modulus, inv, modulusLength);
    }

    public int[] multiply(int[] a, int[] b) {
        return multiplySchoolbook(a, a.length, b, b.length);
    }

    // Montgomery reduction of result modulo modulus.
    public int[] montgomeryMultiply(int[] result, int[] modulus, int inv, int nLimbs) {
        // Reads at most 2 * nLimbs words of result, zero-extending shorter input, and returns
        // result · R⁻¹ mod modulus in nLimbs words, R = 2^(32 · nLimbs); inv must be -modulus[0]⁻¹
        // mod 2^32 as negInverse returns.
        int limbs = 2 * nLimbs;
        int[] buffer = new int[limbs + 1];
        resetState();
        System.arraycopy(result, 0, buffer, 0, result.length < limbs ? result.length : limbs);
        int i = 0;
        while (i < nLimbs) {
            // This multiplier makes buffer[i] + multiplier · modulus[0] ≡ 0 mod 2^32, so adding
            // multiplier · modulus at word i clears that word without changing the residue.
            int multiplier = buffer[i] * inv;
            int j = 0;
            int prevSum = 0;
            while (j < nLimbs) {
                int m = modulus[j];
                int k = i + j;
                multiplyPair(m, multiplier, buffer[k]);
                int lo = productLow;
                int hi = productHigh;
                addCarry(lo, prevSum);
                buffer[k] = sumResult;
                prevSum = carry + hi;
                j++;
            }
            // Pushes the row's carry upward; buffer has a spare word at index 2 * nLimbs.
            while (prevSum != 0) {
                int k = i + j;
                addCarry(buffer[k], prevSum);
                prevSum = carry;
                buffer[k] = sumResult;
                j++;
            }
            i++;
        }
        // After nLimbs rounds the low words are zero, so words nLimbs..2nLimbs are the value
        // divided by R; they move to the front.
        int resultLen = nLimbs + 1;
        int[] tmpResult = new int[resultLen];
        System.arraycopy(buffer, nLimbs, tmpResult, 0, resultLen);
        System.arraycopy(tmpResult, 0, buffer, 0, resultLen);
        // The subtraction adds ~modulus with an initial carry of 1 (two's complement); the extra
        // top word is dropped when only nLimbs words are copied out.
        if (buffer[nLimbs] != 0 || compareSpan(buffer, nLimbs, modulus, nLimbs) >= 0) {
            // subtract the modulus in place
            int borrow = 1;
            for (int k = 0; k < nLimbs; k++) {
                addCarry(~modulus[k], borrow);
                int firstSum = sumResult;
                int firstCarry = carry;
                addCarry(buffer[k], firstSum);
                buffer[k] = sumResult;
                borrow = firstCarry + carry;
            }
        }
        int[] finalResult = new int[nLimbs];
        System.arraycopy(buffer, 0, finalResult, 0, nLimbs);
        return finalResult;
    }

    /**
     * Squares input (len words, len even, half at most 33 for temp) with one Karatsuba step and
     * leaves the 2 * len word square in workBuffer, returning 2 * len. With B = 2^(32 · half) and
     * halves lo and hi, it uses (lo + hi·B)² = lo² + (lo² + hi² - (lo - hi)²)·B + hi²·B².
     */
    public int montgomeryReduce(int[] input, int len) {
        int[] temp = new int[33];
        int[] temp3 = new int[CAPACITY * 2 + 1];
        int half = len >>> 1;
        for (int i = 0; i < 131; i++) {
            temp3[i] = 0;
        }
        for (int i = 0; i < 2 * len; i++) {
            workBuffer[i] = 0;
        }
        // lo² fills words 0..len-1 and hi² fills len..2len-1.
        int[] squared = squareWords(input, half);
        System.arraycopy(squared, 0, workBuffer, 0, 2 * half);
        int[] b = new int[half];
        System.arraycopy(input, half, b, 0, half);
        squared = squareWords(b, half);
        System.arraycopy(squared, 0, workBuffer, len, 2 * half);
        // Only |lo - hi| is kept in temp; its sign does not matter because it is only squared.
        if (compareSpan(input, half, b, half) >= 0) {
            int result_len = subtractSigned(input, half, b, half);
            System.arraycopy(scratch, 0, temp, 0, result_len);
        } else {
            int result_len = subtractSigned(b, half, input, half);
            System.arraycopy(scratch, 0, temp, 0, result_len);
        }
        int[] temp2 = new int[len + half];
        System.arraycopy(workBuffer, len, temp2, 0, len);
        // subtractAbs adds here: temp3 gets lo² + hi².
        int a_len = subtractAbs(workBuffer, len, temp2, len);
        System.arraycopy(difference, 0, temp3, 0, a_len);
        int b_len = len + half;
        // Adds lo² + hi² into the len + half word window starting at word half, which reaches the
        // top of the result.
        System.arraycopy(workBuffer, half, temp2, 0, b_len);
        a_len = subtractAbs(temp2, b_len, temp3, a_len);
        System.arraycopy(difference, 0, workBuffer, half, a_len);
        // Subtracting (lo - hi)² from the same window leaves 2·lo·hi·B on top of lo² + hi²·B².
        squared = squareWords(temp, half);
        System.arraycopy(squared, 0, temp3, 0, 2 * half);
        System.arraycopy(workBuffer, half, temp2, 0, b_len);
        int result_len = subtractSigned(temp2, b_len, temp3, 2 * half);
        System.arraycopy(scratch, 0, workBuffer, half, result_len);
        return 2 * len;
    }

    /**
     * Adds input to itself through subtractAbs, so difference holds 2 · input and its trimmed
     * length is returned.
     */
    public int squareLength(int[] input, int[] output) {
        return subtractAbs(input, input.length, input, input.length);
    }

    /**
     * Row i adds left[i] · right[j] into result[i + j] through multiplyPair, which folds in the
     * existing word, and stores the row's last carry at result[i + rightLength]. {0xFFFFFFFF} ×
     * {2} gives {0xFFFFFFFE, 1}; the result is not trimmed.
     */
    public int[] multiplySchoolbook(int[] left, int leftLength, int[] right, int rightLength) {
        int[] result = new int[leftLength + rightLength];
        resetState();
        for (int i = 0; i < leftLength; i++) {
            int prevSum = 0;
            for (int j = 0; j < rightLength; j++) {
                int a = left[i];
                int d = right[j];
                int c = j + i;
                multiplyPair(a, d, result[c]);
                int lo = productLow;
                int hi = productHigh;
                addCarry(lo, prevSum);
                result[c] = sumResult;
                prevSum = carry;
                prevSum += hi;
            }
            result[i + rightLength] = prevSum;
        }
        return result;
    }

    /**
     * Length decides first in compareSpan, so {5, 0} counts as larger than {7}.
     */
    public int compareMagnitude(int[] a, int[] b) {
        return compareSpan(a, a.length, b, b.length);
    }

    /**
     * Returns the first input_len words when input already compares smaller, otherwise the low
     * modulus_len words of the remainder from divideWords.
     */
    public int[] subtractModulo(int[] input, int input_len, int[] modulus, int modulus_len) {
        if (compareSpan(input, input_len, modulus, modulus_len) < 0) {
            int[] result = new int[input_len];
            System.arraycopy(input, 0, result, 0, input_len);
            return result;
        }
        // The division uses input.length and modulus.length, not the passed lengths.
        quotient(input, modulus);
        int[] result = new int[modulus_len];
        System.arraycopy(remainder, 0, result, 0, modulus_len);
        return result;
    }

    /**
     * Zeroes the five scalar output fields.
     */
    public void resetState() {
        lastSum = 0;
        carry = 0;
        sumResult = 0;
        productLow = 0;
        productHigh = 0;
    }

    // Divides the two-word value (z, x) by y, shifting the quotient bits into q.
    public int shiftSubtract(int q, int z, int x, int y) {
        // Runs 32 steps of bitwise restoring division; needs y's top bit set (divideWords
        // normalizes it) and z below y, so only a z with its top bit set can reach y. t keeps the
        // bit shifted out of z: once that bit is lost, the 33-bit value exceeds y, so the next
        // step subtracts unconditionally.
        int t = z & 0x80000000;
        for (int bit = 1; bit <= 32; bit++) {
            // Brings in bit 32 - bit of x, the next dividend bit from the top.
            z = z << 1 ^ (x >>> 32 - bit) & 1;
            q <<= 1;
            if (t != 0) {
                q ^= 1;
                z -= y;
                t = 0;
            }
            if ((z & 0x80000000) != 0) {
                if ((z & 0xFFFFFFFFL) >= (y & 0xFFFFFFFFL)) {
                    q ^= 1;
                    z -= y;
                } else {
                    t = 1;
                }
            }
        }
        return q;
    }

    public int reduceAll(int[] x) {
        return montgomeryReduce(x, x.length);
    }

    /**
     * Returns -x[0]⁻¹ mod 2^32 (x[0] must be odd), leaving R² mod x in remainder and the quotient
     * in workBuffer, R = 2^(32 · x_len).
     */
    public int negInverse(int[] x, int x_len) {
        int[] dividend = new int[131];
        int shift = 2;
        int inv = 1;
        int ninv = 0;
        int t = 2;
        // Bit-by-bit lifting: with inv · x[0] ≡ 1 mod 2^(shift-1), the product mod 2^shift (mask
        // 2^shift - 1) is 1 or 1 + t, and adding t fixes the second case. For x[0] = 3: shift 2
        // gives 3 ≥ 2, so inv = 3; shift 3 gives 9 mod 8 = 1. At the end inv = 0xAAAAAAAB and
        // 0x55555555 is returned.
        while (shift <= 32) {
            if ((inv * x[0] & 0xFFFFFFFFL & (long)(0xFFFFFFFFFFFFFFFFL >>> 64 - shift)) >= (t & 0xFFFFFFFFL)) {
                inv += t;
            }
            ninv = inv;
            shift++;
            t <<= 1;
        }
        for (int i = 0; i < 2 * x_len; ++i) {
            dividend[i] = 0;
        }
        // divides 2^(64 * x_len) by x, leaving the remainder in remainder
        dividend[2 * x_len] = 1;
        // The dividend equals R², which modPow and windowedModPow use to move values into
        // Montgomery form.
        final int[] q = divideWords(dividend, 2 * x_len + 1, x, x_len);
        System.arraycopy(q, 0, this.workBuffer, 0, Math.min(q.length, this.workBuffer.length));
        return ~ninv + 1;
    }

    /**
     * Returns 1, -1 or 0: the longer span wins without checking for zero top words, and equal
     * lengths compare word by word from the top as unsigned values.
     */
    public int compareSpan(int[] left, int llen, int[] right, int rlen) {
        if (llen > rlen) {
            return 1;
        }
        if (llen < rlen) {
            return -1;
        }
        for (int i = llen - 1; i >= 0; --i) {
            if ((left[i] & 0xFFFFFFFFL) > (right[i] & 0xFFFFFFFFL)) {
                return 1;
            }
            if ((left[i] & 0xFFFFFFFFL) < (right[i] & 0xFFFFFFFFL)) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * Multiplies the first len words of left and right (len even, half at most 33 words) with one
     * Karatsuba step, leaving the 2 * len word product in workBuffer and returning 2 * len. The
     * middle coefficient is lo_l·lo_r + hi_l·hi_r - (lo_l - hi_l)(lo_r - hi_r), so three half-size
     * products replace four.
     */
    public int karatsuba(int[] left, int[] right, int len) {
        int[] product0 = new int[33];
        int[] product1 = new int[33];
        // This local array shadows the field: it holds lo·lo + hi·hi, while subtractSigned keeps
        // writing this.scratch.
        int[] scratch = new int[131];
        final int l_ = len >>> 1;
        for (int i = 0; i < this.workBuffer.length; ++i) {
            this.workBuffer[i] = 0;
        }
        // product0 and product1 first hold the high halves and are then reused for the absolute
        // differences.
        System.arraycopy(left, l_, product0, 0, l_);
        System.arraycopy(right, l_, product1, 0, l_);
        int[] product = multiplySchoolbook(product0, l_, product1, l_);
        System.arraycopy(product, 0, this.workBuffer, len, 2 * l_);
        product = multiplySchoolbook(left, l_, right, l_);
        System.arraycopy(product, 0, this.workBuffer, 0, 2 * l_);
        int lumlen;
        boolean sq;
        // sq ends true when exactly one difference was negative, because each swapped branch
        // toggles it.
        if (this.compareSpan(left, l_, product0, l_) >= 0) {
            lumlen = this.subtractSigned(left, l_, product0, l_);
            System.arraycopy(this.scratch, 0, product0, 0, lumlen);
            sq = false;
        }
        else {
            lumlen = this.subtractSigned(product0, l_, left, l_);
            System.arraycopy(this.scratch, 0, product0, 0, lumlen);
            sq = true;
        }
        int lumlen2;
        if (this.compareSpan(right, l_, product1, l_) >= 0) {
            lumlen2 = this.subtractSigned(right, l_, product1, l_);
            System.arraycopy(this.scratch, 0, product1, 0, lumlen2);
        }
        else {
            lumlen2 = this.subtractSigned(product1, l_, right, l_);
            System.arraycopy(this.scratch, 0, product1, 0, lumlen2);
            sq ^= true;
        }
        int[] product2 = new int[len];
        final int ulen = len;
        int[] product3 = new int[2 * len];
        // Adds the two half products; the sum is then added into the window starting at word l_.
        System.arraycopy(this.workBuffer, 0, product3, 0, len);
        System.arraycopy(this.workBuffer, ulen, product2, 0, len);
        final int midLen = this.subtractAbs(product2, len, product3, len);
        System.arraycopy(this.difference, 0, scratch, 0, midLen);
        System.arraycopy(this.workBuffer, l_, product3, 0, l_ + len);
        final int subLen = l_ + len;
        final int largeLen = this.subtractAbs(product3, subLen, scratch, midLen);
        System.arraycopy(this.difference, 0, this.workBuffer, l_, largeLen);
        product = multiplySchoolbook(product0, lumlen, product1, lumlen2);
        System.arraycopy(this.workBuffer, l_, product3, 0, subLen);
        final int resultLen = lumlen + lumlen2;
        // A negative difference product is subtracted by adding its magnitude. With lo_l = 5, hi_l
        // = 2, lo_r = 1, hi_r = 4, the differences are 3 and -3, sq is true, and the middle is 5 +
        // 8 + 9 = 22 = 5·4 + 2·1.
        if (sq) {
            final int xorLen = this.subtractAbs(product3, subLen, product, resultLen);
            System.arraycopy(this.difference, 0, this.workBuffer, l_, xorLen);
        }
        else {
            final int addLen = this.subtractSigned(product3, subLen, product, resultLen);
            System.arraycopy(this.scratch, 0, this.workBuffer, l_, addLen);
        }
        return 2 * len;
    }

    /**
     * Squares a with long arithmetic, in the same three passes as squareWords, then runs r_
     * reduction rounds and returns a² · R⁻¹ mod n trimmed, R = 2^(32 · r_).
     */
    public int[] montgomerySquare(final int[] a, final int[] n, final int inv, final int r_) {
        final int[] t = new int[Math.max(a.length << 1, r_) + 1];
        for (int i = 1; i < a.length; i++) {
            long carryWord = 0L;
            for (int j = 0; j < i; j++) {
                long sum = (a[i] & 0xFFFFFFFFL) * (a[j] & 0xFFFFFFFFL) + (t[i + j] & 0xFFFFFFFFL) + carryWord;
                t[i + j] = (int)(sum & 0xFFFFFFFFL);
                carryWord = sum >>> 32;
            }
            t[i << 1] = (int)(carryWord & 0xFFFFFFFFL);
        }
        for (int i = (a.length - 1) << 1; i > 0; i--) {
            if ((t[i] & 0x80000000) != 0) {
                t[i + 1] ^= 1;
            }
            t[i] <<= 1;
        }
        long carryWord = 0L;
        for (int i = 0; i < a.length; i++) {
            int s = i << 1;
            long sum = (a[i] & 0xFFFFFFFFL) * (a[i] & 0xFFFFFFFFL) + (t[s] & 0xFFFFFFFFL) + carryWord;
            t[s] = (int)(sum & 0xFFFFFFFFL);
            long high = (sum >>> 32) + (t[s + 1] & 0xFFFFFFFFL);
            t[s + 1] = (int)(high & 0xFFFFFFFFL);
            carryWord = high >>> 32;
        }
        // Each round chooses mi so that t[0] + mi·n[0] ≡ 0 mod 2^32, adds mi·n, and shifts t down
        // a word by storing each sum at j - 1; the low sum only supplies its carry.
        for (int i = 0; i < r_; i++) {
            final long mi = (t[0] & 0xFFFFFFFFL) * (inv & 0xFFFFFFFFL) & 0xFFFFFFFFL;
            long t_0 = (n[0] & 0xFFFFFFFFL) * mi + (t[0] & 0xFFFFFFFFL) >>> 32;
            int j = 1;
            while (j < r_) {
                long sum = (n[j] & 0xFFFFFFFFL) * mi + (t[j] & 0xFFFFFFFFL) + t_0;
                t[j - 1] = (int)(sum & 0xFFFFFFFFL);
                t_0 = sum >>> 32;
                ++j;
            }
            // Carries through the upper words; the bound drops by one per round as the top moves
            // down.
            while (j <= (a.length << 1) - i) {
                long sum = t_0 + (t[j] & 0xFFFFFFFFL);
                t[j - 1] = (int)(sum & 0xFFFFFFFFL);
                t_0 = sum >>> 32;
                ++j;
            }
            j--;
            t[j] = (int)(t_0 & 0xFFFFFFFFL);
        }
        // Trims zero top words, then subtracts n once through subtractSigned if the value is not
        // below n.
        int len = r_ + 1;
        while (t[len - 1] == 0 && len > 1) {
            --len;
        }
        if (compareSpan(t, len, n, r_) >= 0) {
            final int subLen = subtractSigned(t, len, n, r_);
            final int[] result = new int[subLen];
            System.arraycopy(this.scratch, 0, result, 0, subLen);
            return result;
        }
        final int[] result2 = new int[len];
        System.arraycopy(t, 0, result2, 0, len);
        return result2;
    }

    public int[] powMod(final int[] x, final int[] y, final int[] m) {
        return modPow(x, x.length, y, y.length, m, m.length);
    }

    /**
     * Interleaved Montgomery multiplication: for each word a[i], it adds a[i]·b and mi·n into the
     * r_ + 1 word accumulator t and shifts t down a word in the same pass. The result is a·b·R⁻¹
     * mod n, R = 2^(32 · r_), trimmed, with one conditional subtraction; b may be at most r_ words
     * to fit t.
     */
    public int[] montgomeryMultiplyMod(final int[] a, final int[] b, final int[] n, final int inv, final int r_) {
        int len = r_ + 1;
        final int[] t = new int[len];
        int i = 0;
        while (i < a.length) {
            // mi depends on the first column's sum: inv · (a[i]·b[0] + t[0]) mod 2^32 zeroes its
            // low word, leaving only carries.
            long first = (a[i] & 0xFFFFFFFFL) * (b[0] & 0xFFFFFFFFL) + (t[0] & 0xFFFFFFFFL);
            final long mi = inv * first & 0xFFFFFFFFL;
            long s = ((n[0] & 0xFFFFFFFFL) * mi + (first & 0xFFFFFFFFL) >>> 32) + (first >>> 32);
            int k = 1;
            while (k < b.length) {
                long product = (a[i] & 0xFFFFFFFFL) * (b[k] & 0xFFFFFFFFL) + (t[k] & 0xFFFFFFFFL);
                long sum = (n[k] & 0xFFFFFFFFL) * mi + (product & 0xFFFFFFFFL) + s;
                t[k - 1] = (int)(sum & 0xFFFFFFFFL);
                ++k;
                // s adds the high half of the reduction sum to the high half of a[i]·b[k] + t[k];
                // both stay below 2^32.
                s = (sum >>> 32) + (product >>> 32);
            }
            while (k < r_) {
                long sum = mi * (n[k] & 0xFFFFFFFFL) + (t[k] & 0xFFFFFFFFL) + s;
                t[k - 1] = (int)(sum & 0xFFFFFFFFL);
                ++k;
                s = sum >>> 32;
            }
            long last = s + (t[k] & 0xFFFFFFFFL);
            t[k - 1] = (int)(last & 0xFFFFFFFFL);
            ++i;
            t[k] = (int)(last >>> 32 & 0xFFFFFFFFL);
        }
        // Reduction-only rounds run until r_ rounds in total, so the division by R is complete
        // when a is shorter than r_.
        while (i < r_) {
            final long mi = (t[0] & 0xFFFFFFFFL) * inv & 0xFFFFFFFFL;
            long s = (n[0] & 0xFFFFFFFFL) * mi + (t[0] & 0xFFFFFFFFL) >>> 32;
            int k = 1;
            while (k < r_) {
                long sum = (n[k] & 0xFFFFFFFFL) * mi + (t[k] & 0xFFFFFFFFL) + s;
                t[k - 1] = (int) sum;
                ++k;
                s = sum >>> 32;
            }
            long last = s + t[k];
            t[k - 1] = (int) last;
            ++i;
            t[k] = (int)(last >>> 32);
        }
        while (t[len - 1] == 0 && len > 1) {
            --len;
        }
        if (this.compareSpan(t, len, n, r_) >= 0) {
            final int subLen = this.subtractSigned(t, len, n, r_);
            final int[] result = new int[subLen];
            System.arraycopy(this.scratch, 0, result, 0, subLen);
            return result;
        }
        final int[] result2 = new int[len];
        System.arraycopy(t, 0, result2, 0, len);
        return result2;
    }

    /**
     * Sliding-window exponentiation a^p mod n in Montgomery form. Exponent bits go into exp, with
     * bit j of word i at index 32i + j. A table x of odd powers a¹, a³, a⁵, … (each times R) lets
     * one multiplication cover up to k bits. p.length must not exceed mod_len, since the scan
     * starts at index p.length · 32 - 1.
     */
    public int[] windowedModPow(final int[] a, final int a_len, final int[] p, final int mod_len, final int[] n, final int r_) {
        final int[] fz = { 2, 4, 8, 16 };
        final int[][] x = new int[64][];
        final byte[] exp = new byte[mod_len * 32];
        int bcnt = 0;
        int i = mod_len - 1;
        while (i >= 0) {
            int j = 31;
            while (j >= 0) {
                if ((p[i] & 1 << j) != 0x0) {
                    ++bcnt;
                    exp[i * 32 + j] = 1;
                }
                --j;
            }
            --i;
        }
        // Stops at the top set bit, or at 0 if none is set.
        i = p.length * 32 - 1;
        while (exp[i] == 0 && i > 0) {
            --i;
        }
        int k;
        // Windows of 5 bits when more than 100 bits are set, else 4; fz[k - 2] gives the table
        // size, 8 (up to a¹⁵) or 16 (up to a³¹).
        if (bcnt > 100) {
            k = 5;
        }
        else {
            k = 4;
        }
        // r_2 is the trimmed R² mod n that negInverse leaves in remainder.
        final int inv = this.negInverse(n, r_);
        int length = this.remainder.length;
        while (this.remainder[length - 1] == 0 && length > 1) {
            --length;
        }
        final int[] r_2 = new int[length];
        System.arraycopy(this.remainder, 0, r_2, 0, length);
        // A base that compares larger is reduced first: montgomeryMultiply gives a·R⁻¹, times R²
        // gives a mod n, and times R² again gives a·R.
        if (this.compareMagnitude(a, n) > 0) {
            x[0] = this.montgomeryMultiplyMod(this.montgomeryMultiplyMod(this.montgomeryMultiply(a, n, inv, r_), r_2, n, inv, r_), r_2, n, inv, r_);
        }
        else {
            x[0] = this.montgomeryMultiplyMod(a, r_2, n, inv, r_);
        }
        // a2 = a²·R, and each entry is the previous one times a2, so x[j] = a^(2j+1)·R.
        final int[] a2 = this.montgomerySquare(x[0], n, inv, r_);
        // Reducing R² once gives R, the Montgomery form of 1, as z's start.
        int[] z = this.montgomeryMultiply(this.remainder, n, inv, r_);
        for (int j = 1; j < fz[k - 2]; ++j) {
            x[j] = this.montgomeryMultiplyMod(x[j - 1], a2, n, inv, r_);
        }
        while (i >= 0) {
            // Up to k bits go into b, trailing zeros are stripped so b is odd, then z is squared
            // bn times and multiplied by x[b >>> 1]. For bits 1010 with k = 4, b = 10 becomes 5
            // with bn = 3, so z is squared three times and multiplied by x[2]; the last 0 costs a
            // plain square.
            if (exp[i] != 0) {
                int bn = 1;
                byte b = 1;
                while (bn < k && i - bn >= 0) {
                    b <<= 1;
                    b ^= exp[i - bn];
                    ++bn;
                }
                while ((b & 0x1) == 0x0) {
                    b >>>= 1;
                    --bn;
                }
                int j = 0;
                while (j < bn) {
                    z = this.montgomerySquare(z, n, inv, r_);
                    ++j;
                }
                z = this.montgomeryMultiplyMod(z, x[b >>> 1], n, inv, r_);
                i -= bn;
                continue;
            }
            --i;
            z = this.montgomerySquare(z, n, inv, r_);
        }
        return this.montgomeryMultiply(z, n, inv, r_);
    }

    /**
     * The remainder of x / y stays in the remainder field.
     */
    public int[] quotient(int[] x, int y[]) {
         return divideWords(x, x.length, y, y.length);
    }

    /**
     * carry is the top bit of (x & y) | ((x ^ y) & ~sum): set when both top bits are 1, or when
     * one is 1 and the sum's top bit is 0. 0xFFFFFFFF + 1 gives sum 0 and carry 1.
     */
    public void addCarry(final int x, final int y) {
        sumResult = (int)((x & 0xFFFFFFFFL) + (y & 0xFFFFFFFFL));
        lastSum = sumResult;
        carry = ((x & y) | ((x ^ y) & (~lastSum))) >>> 31;
    }

    /**
     * Computes the unsigned 64-bit x·y + z from 16-bit halves; (2^32 - 1)² + 2^32 - 1 = 2^64 -
     * 2^32, so it never overflows. x = y = z = 0xFFFFFFFF gives productLow 0 and productHigh
     * 0xFFFFFFFF.
     */
    public void multiplyPair(final int x, final int y, final int z) {
        final int u = x >>> 16;
        final int v = x & 0xFFFF;
        final int y_ = y >>> 16;
        final int y_2 = y & 0xFFFF;
        final int t = (int)((v * y_2 & 0xFFFFFFFFL) + (z & 0xFFFF));
        final int uv = y_2 * u;
        final int vy = v * y_;
        // wz sums the column for bits 16 to 31; anything above 16 bits moves into productHigh.
        final int wz = (t >>> 16) + (uv & 0xFFFF) + (vy & 0xFFFF) + (z >>> 16);
        productLow = (wz << 16) ^ (0xFFFF & t);
        productHigh = (int)((u * y_ & 0xFFFFFFFFL) + (wz >>> 16) + (uv >>> 16) + (vy >>> 16));
    }

    public int negInverseLength(int[] x) {
        return negInverse(x, x.length);
    }

    public int subtractSign(int[] x, int[] y) {
        return subtractSigned(x, x.length, y, y.length);
    }

    /**
     * Long division of u (u_len words) by y. The divisor is normalized so its top bit is set, each
     * quotient digit is estimated from the top dividend words and corrected, and digit · v is
     * subtracted from the running dividend. Returns the digits (digit n at index n, array
     * oversized to u_len · 4) and leaves the un-normalized remainder in remainder.
     */
    public int[] divideWords(int[] u, int u_len, int[] y, int y_len) {
        int[] v = new int[CAPACITY + 1];
        int[] w = new int[CAPACITY * 2 + 1];
        int[] q = new int[u_len << 2];
        int[] buf2 = new int[3];
        resetState();
        System.arraycopy(y, 0, v, 0, y_len);
        while (v[y_len - 1] == 0) {
            --y_len;
        }
        final int top = y_len - 1;
        // normalize the divisor so that its top word has the high bit set
        int shift = 0;
        // Shifts the divisor one bit at a time, moving each word's top bit into the word above;
        // shift counts the steps.
        while ((v[top] & 0x80000000) == 0) {
            int k = top;
            while (k >= 0) {
                if ((v[k] & 0x80000000) != 0) {
                    v[k + 1] ^= 1;
                }
                v[k] <<= 1;
                --k;
            }
            ++shift;
        }
        // work on a copy of the dividend that keeps one zero word above its top word
        u = java.util.Arrays.copyOf(u, u_len + 1);
        u[u_len] = 0;
        // The dividend gets the same shift so the quotient is unchanged. Skipping shift 0 also
        // avoids >>> 32, which Java treats as >>> 0.
        if (shift > 0) {
            int j = u_len - 1;
            while (j >= 0) {
                u[j + 1] ^= u[j] >>> 32 - shift;
                u[j] <<= shift;
                --j;
            }
        }
        ++u_len;
        int k = u_len - 1;
        // k is the index of the current top dividend word.
        while (u[k] == 0 && u[k - 1] == 0) {
            --u_len;
            --k;
        }
        if (u_len >= y_len) {
            int z = 0;
            while (z < y_len) {
                w[z + u_len - y_len] = v[z];
                ++z;
            }
        }
        int[] buf1 = new int[3];
        while (k >= y_len) {
            final int n = k - y_len;
            // An equal top word takes the estimate 0xFFFFFFFF, because shiftSubtract needs u[k]
            // below v[top].
            if (u[k] == v[top]) {
                q[n] = -1;
            }
            else {
                q[n] = this.shiftSubtract(q[n], u[k], u[k - 1], v[top]);
            }
            int s = q[n];
            // While the digit times the top two divisor words (buf2) exceeds the top three
            // dividend words (buf1), the digit is decremented; afterwards it is at most one too
            // large.
            this.multiplyPair(s, y_len > 1 ? v[y_len - 2] : 0, 0);
            buf2[0] = this.productLow;
            s = this.productHigh;
            this.multiplyPair(q[n], v[top], s);
            buf2[1] = this.productLow;
            buf2[2] = this.productHigh;
            buf1[0] = k > 1 ? u[k - 2] : 0;
            System.arraycopy(u, k - 1, buf1, 1, 2);
            while (this.compareSpan(buf2, 3, buf1, 3) > 0) {
                --q[n];
                this.multiplyPair(q[n], v[y_len - 2], 0);
                buf2[0] = this.productLow;
                s = this.productHigh;
                this.multiplyPair(q[n], v[top], s);
                buf2[1] = this.productLow;
                buf2[2] = this.productHigh;
            }
            // w gets digit · v at offset n = k - y_len, with each multiplyPair folding in the
            // previous high word.
            w[n] = 0;
            int j = 0;
            while (j < y_len) {
                this.multiplyPair(q[n], v[j], w[j + k - y_len]);
                w[j + k - y_len] = this.productLow;
                w[j + k - y_len + 1] = this.productHigh;
                ++j;
            }
            // Subtracts by adding ~w[j] with an initial carry of 1; a final s of 0 means a borrow,
            // so the digit was one too large.
            s = 1;
            j = 0;
            while (j <= k) {
                this.addCarry(~w[j], s);
                final int t = this.sumResult;
                int c = this.carry;
                this.addCarry(u[j], t);
                u[j] = this.sumResult;
                s = c + this.carry;
                ++j;
            }
            if (s == 0) {
                // the quotient digit was one too large: add the divisor back
                for (j = 0; j < y_len; ++j) {
                    w[j + k - y_len] = v[j];
                }
                for (j = 0; j <= k; ++j) {
                    this.addCarry(w[j], s);
                    final int t = this.sumResult;
                    int c = this.carry;
                    this.addCarry(u[j], t);
                    u[j] = this.sumResult;
                    s = c + this.carry;
                }
                --q[n];
            }
            --k;
        }
        // The remainder is the low y_len words of u, shifted right across word boundaries to undo
        // the normalization.
        java.util.Arrays.fill(this.remainder, 0);
        System.arraycopy(u, 0, this.remainder, 0, y_len);
        if (shift != 0) {
            this.remainder[0] >>>= shift;
            int i = 1;
            while (i < y_len) {
                this.remainder[i - 1] ^= this.remainder[i] << 32 - shift;
                this.remainder[i] >>>= shift;
                ++i;
            }
        }
        return q;
    }

    /**
     * When x compares larger, writes x - y into scratch and returns its trimmed length; when
     * equal, returns 1 with scratch[0] = 0; when smaller, returns -1 and leaves scratch as it was.
     */
    public int subtractSigned(int x[], int x_len, int y[], int y_len) {
        resetState();
        final int r = compareSpan(x, x_len, y, y_len);
        if (r == 1) {
            int c = 1;
            int i = 0;
            for (; i < y_len; ++i) {
                addCarry(~y[i], c);
                final int t = sumResult;
                int d = carry;
                addCarry(x[i], t);
                scratch[i] = sumResult;
                c = d + carry;
            }
            // A pending borrow decrements each word and continues only past a zero word. x = {0,
            // 1}, y = {1}: word 0 gives 0xFFFFFFFF with a borrow, word 1 becomes 0, and the result
            // is {0xFFFFFFFF}, length 1.
            for (; i < x_len; ++i) {
                if (c != 0) {
                    scratch[i] = x[i];
                }
                else {
                    scratch[i] = x[i] - 1;
                }
                if (c == 0 && x[i] == 0) {
                    c = 0;
                }
                else {
                    c = 1;
                }
            }
            while (scratch[x_len - 1] == 0 && x_len > 1) {
                --x_len;
            }
            return x_len;
        }
        else {
            if (r == 0) {
                scratch[0] = 0;
                return 1;
            }
            return -1;
        }
    }

    /**
     * Returns x mod y through subtractModulo over whole arrays.
     */
    public int[] subtractWords(int[] x, int[] y) {
        return subtractModulo(x, x.length, y, y.length);
    }
}
