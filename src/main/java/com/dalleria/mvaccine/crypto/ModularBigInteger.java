/*
 * Unsigned multi-precision arithmetic on little-endian arrays of 32-bit words (index 0 least
 * significant): addition, subtraction, schoolbook and Karatsuba-style multiplication and squaring,
 * long division, Montgomery reduction and products, and sliding-window modular exponentiation.
 * Results often come back through instance fields rather than return values: addWords sets sum and
 * carry, multiplyWords sets productLow and productHigh, subtract fills result, addLength fills
 * addResult, divideMagnitude fills remainderBuffer, and the Karatsuba methods fill workBuffer. A
 * caller must copy a buffer out before the next call that writes it, and calls on one instance
 * must not interleave. modPow depends on negInverseWord leaving R² mod modulus in remainderBuffer,
 * where R = 2^(32·modulus words).
 */
package com.dalleria.mvaccine.crypto;

public final class ModularBigInteger {

    // --- Constants ---
    static final int WORD_BITS = 32;
    /**
     * Splits a word into 16-bit halves, so each partial product in multiplyWords fits in 32 bits.
     */
    static final int LOW_16_MASK = 0xFFFF;
    static final int ALL_ONES = 0xFFFFFFFF;
    /**
     * Top bit of a word; one-bit left shifts test it to carry the outgoing bit into the next word,
     * and normalization stops once the divisor's top word has it.
     */
    static final int SIGN_BIT = 0x80000000;
    static final int DOUBLE_WORD_BITS = WORD_BITS << 1;

    public static final int EXP_TABLE_SIZE = 65;
    /**
     * modPow sizes its table of odd powers with WINDOW_TABLE_SIZE - 1 = 64 slots; a 4-bit window
     * fills 8 of them and a 5-bit window 16.
     */
    public static final int WINDOW_TABLE_SIZE = 65;

    // --- Instance state ---
    int sumLow;
    /**
     * productLow and productHigh are the low and high words of the last multiplyWords result.
     */
    int productLow;
    /**
     * Carry-out (0 or 1) of the last addWords; several methods keep a local named carry and read
     * this field as this.carry.
     */
    int carry;
    int sum;
    int productHigh;
    /**
     * Difference written by subtract, valid for the length it returns; the Montgomery methods copy
     * their final result out of it.
     */
    int[] result = new int[65];
    /**
     * Sum written by addLength, valid for the length it returns.
     */
    int[] addResult = new int[65];
    /**
     * 131 words = 2·65 + 1, enough for a product of two 65-word values plus a spare word; also
     * receives the quotient computed by negInverseWord.
     */
    int[] workBuffer = new int[131];
    /**
     * Remainder of the last divideMagnitude, already shifted back from normalized form; after
     * negInverseWord it holds R² mod the modulus.
     */
    int[] remainderBuffer = new int[66];

    // --- Multi-precision operations ---

    public int[] divideMagnitude(int[] dividend, int digitsU, int[] divisor, int digitsV) {
        // Long division in base 2^32: normalize the divisor, estimate each quotient word from the
        // top dividend words, correct it, then multiply and subtract. Returns the quotient (array
        // of 4·digitsU words, only the low ones used) and leaves the remainder in remainderBuffer;
        // both inputs are copied and not changed.
        int[] normV = new int[66];
        int[] partialProduct = new int[131];
        int[] quotient = new int[digitsU << 2];
        int[] threeLow = new int[3];
        int shiftCount = 0;
        reset();
        // works on a copy with one spare word for the normalizing shift
        int[] work = new int[digitsU + 1];
        System.arraycopy(dividend, 0, work, 0, digitsU);
        dividend = work;
        System.arraycopy(divisor, 0, normV, 0, digitsV);
        // Drops leading zero words of the divisor, so the divisor must have at least one nonzero
        // word.
        while (normV[digitsV - 1] == 0) {
            digitsV--;
        }
        // The quotient estimates read the top two divisor words at oldDigitsV - 1 and oldDigitsV -
        // 2, so the trimmed divisor needs at least two words.
        int oldDigitsV = digitsV;
        // normalize: shift the divisor left until its top word has the sign bit set
        while ((normV[digitsV - 1] & SIGN_BIT) == 0) {
            int i = digitsV - 1;
            while (true) {
                if ((normV[i] & SIGN_BIT) != 0) {
                    // Word i+1 was already shifted in the previous pass, so its low bit is zero
                    // and XOR sets it. Example: a top word of 0x00010000 takes 15 passes, giving
                    // shiftCount = 15.
                    normV[i + 1] = normV[i + 1] ^ 1;
                }
                normV[i] = normV[i] << 1;
                if (i == 0) break;
                i--;
            }
            shiftCount++;
        }
        // Shifts the dividend by all shiftCount bits in one pass, top word first; here shiftCount
        // is 1..31, so 32 - shiftCount stays in 1..31, whereas Java masks shift counts to 5 bits
        // and a shift by 32 would move nothing.
        if (shiftCount > 0) {
            dividend[digitsU] = 0;
            int i = digitsU - 1;
            while (true) {
                dividend[i + 1] = dividend[i + 1] ^ (dividend[i] >>> (32 - shiftCount));
                dividend[i] = dividend[i] << shiftCount;
                if (i == 0) break;
                i--;
            }
        }
        // the top word stays, zero or not, so that the first quotient word is worked out too
        digitsU++;
        while (dividend[digitsU - 2] == 0) {
            digitsU--;
        }
        if (digitsU >= digitsV) {
            int j = 0;
            while (true) {
                int pk = j + digitsU - digitsV;
                int nj = j + 1;
                partialProduct[pk] = normV[j];
                if (nj == digitsV) {
                    break;
                }
                j = nj;
            }
        }
        // Each j yields quotient word j - digitsV from the top dividend words at j, j-1 and j-2.
        for (int j = digitsU - 1; j >= digitsV; j--) {
            // When the top words are equal, the two-word by one-word quotient would need more than
            // 32 bits, so the estimate is capped at 0xFFFFFFFF.
            if (dividend[j] == normV[oldDigitsV - 1]) {
                quotient[j - digitsV] = ALL_ONES;
            } else {
                quotient[j - digitsV] = divideStep(quotient[j - digitsV], dividend[j], dividend[j - 1], normV[oldDigitsV - 1]);
            }
            // threeLow becomes the estimate times the top two divisor words, the first product's
            // high word feeding the second as its addend; while this exceeds the top three
            // dividend words the estimate is too large and is lowered by one.
            multiplyWords(quotient[j - digitsV], normV[oldDigitsV - 2], 0);
            threeLow[0] = productLow;
            int tmpHigh = productHigh;
            multiplyWords(quotient[j - digitsV], normV[oldDigitsV - 1], tmpHigh);
            threeLow[1] = productLow;
            threeLow[2] = productHigh;
            int[] window = new int[3];
            System.arraycopy(dividend, j - 2, window, 0, 3);
            while (compareMagnitude(threeLow, 3, window, 3) > 0) {
                quotient[j - digitsV] = quotient[j - digitsV] - 1;
                multiplyWords(quotient[j - digitsV], normV[oldDigitsV - 2], 0);
                threeLow[0] = productLow;
                tmpHigh = productHigh;
                multiplyWords(quotient[j - digitsV], normV[oldDigitsV - 1], tmpHigh);
                threeLow[1] = productLow;
                threeLow[2] = productHigh;
            }
            // Rebuilds estimate times divisor at word offset j - digitsV; each multiplyWords gets
            // the high word just stored as z, so the carry moves along. Words below that offset
            // were never written and stay zero.
            partialProduct[j - digitsV] = 0;
            int k = 0;
            while (true) {
                multiplyWords(quotient[j - digitsV], normV[k], partialProduct[k + j - digitsV]);
                partialProduct[k + j - digitsV] = productLow;
                partialProduct[k + j - digitsV + 1] = productHigh;
                if (k == digitsV - 1) {
                    break;
                }
                k = k + 1;
            }
            // Subtraction as dividend + ~product + 1; borrow holds the carry-out, 1 meaning no
            // borrow. Only one of the two carry-outs per word can be 1.
            int borrow = 1;
            int m = 0;
            while (true) {
                addWords(~partialProduct[m], borrow);
                int nextCarry = carry;
                addWords(dividend[m], sum);
                dividend[m] = sum;
                int finalAdd1 = carry;
                borrow = finalAdd1 + nextCarry;
                if (m == j) {
                    break;
                }
                m = m + 1;
            }
            int carrySum = borrow;
            // A final carry of 0 means the difference went negative: the estimate was one too
            // large, so the shifted divisor is added back and the quotient word lowered.
            if (carrySum == 0) {
                int n = 0;
                while (true) {
                    partialProduct[n + j - digitsV] = normV[n];
                    if (n == digitsV - 1) {
                        break;
                    }
                    n = n + 1;
                }
                int p = 0;
                while (true) {
                    addWords(partialProduct[p], carrySum);
                    int advanceCarry = carry;
                    addWords(dividend[p], sum);
                    dividend[p] = sum;
                    int finalAdd2 = carry;
                    carrySum = finalAdd2 + advanceCarry;
                    if (p == j) {
                        break;
                    }
                    p = p + 1;
                }
                quotient[j - digitsV] = quotient[j - digitsV] - 1;
            }
        }
        // The remainder is the low digitsV words; shifting right by shiftCount undoes
        // normalization, each word's low bits moving into the top of the word below.
        System.arraycopy(dividend, 0, remainderBuffer, 0, digitsV);
        if (shiftCount != 0) {
            remainderBuffer[0] = remainderBuffer[0] >>> shiftCount;
            for (int i = 1; i < digitsV; i++) {
                remainderBuffer[i - 1] = remainderBuffer[i - 1] ^ (remainderBuffer[i] << (32 - shiftCount));
                remainderBuffer[i] = remainderBuffer[i] >>> shiftCount;
            }
        }
        return quotient;
    }

    /**
     * Adds x (digitsX words) and y (digitsY words) into addResult and returns the trimmed length,
     * never below 1. Example: [0xFFFFFFFF] + [1] gives addResult [0, 1] and returns 2.
     */
    public int addLength(int[] x, int digitsX, int[] y, int digitsY) {
        reset();
        // afterwards x is the shorter operand (digitsY words), y the longer one (digitsX words)
        if (digitsX >= digitsY) {
            int[] tmp = y;
            y = x;
            x = tmp;
        } else {
            int tmpLen = digitsY;
            digitsY = digitsX;
            digitsX = tmpLen;
        }
        int resultDigits = digitsX + 1;
        int i = 0;
        // This local shadows the field; the field's carry-out is read as this.carry.
        int carry = 0;
        while (i < digitsY) {
            addWords(x[i], carry);
            int nextCarry = this.carry;
            addWords(y[i], sum);
            addResult[i] = sum;
            // x + y + carry is below 2^33, so at most one of the two carry-outs is 1 and their sum
            // stays 0 or 1.
            carry = this.carry + nextCarry;
            i = i + 1;
        }
        // Carries through the remaining words of the longer operand.
        while (i < resultDigits - 1) {
            addWords(y[i], carry);
            addResult[i] = sum;
            carry = this.carry;
            i = i + 1;
        }
        if (carry != 0) {
            addResult[i] = carry;
        } else {
            addResult[i] = 0;
        }
        // Trims zero top words but keeps one, so a zero sum has length 1.
        while (addResult[resultDigits - 1] == 0) {
            if (resultDigits <= 1) {
                break;
            }
            resultDigits = resultDigits - 1;
        }
        return resultDigits;
    }

    /**
     * Returns a copy of the dividend's first digitsU words when it is smaller; the comparison
     * looks at lengths first. Otherwise the division runs over the arrays' full lengths and the
     * first digitsV words of remainderBuffer are copied out.
     */
    public int[] remainder(int[] dividend, int digitsU, int[] divisor, int digitsV) {
        if (compareMagnitude(dividend, digitsU, divisor, digitsV) < 0) {
            int[] copy = new int[digitsU];
            System.arraycopy(dividend, 0, copy, 0, digitsU);
            return copy;
        }
        quotient(dividend, divisor);
        int[] rem = new int[digitsV];
        System.arraycopy(remainderBuffer, 0, rem, 0, digitsV);
        return rem;
    }

    public int[] square(int[] x) {
        return square(x, x.length);
    }

    /**
     * Returns subtract's length or -1; the difference is left in result.
     */
    public int subtractFull(int[] x, int[] y) {
        return subtract(x, x.length, y, y.length);
    }

    /**
     * Computes a·b·R⁻¹ mod modulus, R = 2^(32·modLen), with modInverse = -modulus[0]⁻¹ mod 2^32 as
     * negInverseWord returns. Each round adds a[i]·b and m·modulus to t and drops the now-zero low
     * word by writing word j into t[j-1]; a and b may be at most modLen words.
     */
    public int[] montgomeryProduct(int[] a, int[] b, int[] modulus, int modInverse, int modLen) {
        int resultLen = modLen + 1;
        int[] t = new int[resultLen];
        int i = 0;
        while (i < a.length) {
            long abi = (a[i] & 0xFFFFFFFFL) * (b[0] & 0xFFFFFFFFL) + (t[0] & 0xFFFFFFFFL);
            // m makes the low word of t[0] + a[i]·b[0] + m·modulus[0] zero mod 2^32; only its low
            // 32 bits matter, hence the mask.
            long m = (abi & 0xFFFFFFFFL) * modInverse;
            m = m & 0xFFFFFFFFL;
            // Carry out of the discarded low word, plus the high half of a[i]·b[0] + t[0].
            long carry = ((abi & 0xFFFFFFFFL) + (modulus[0] & 0xFFFFFFFFL) * (m & 0xFFFFFFFFL)) >>> WORD_BITS;
            carry = carry + (abi >>> WORD_BITS);
            int j = 1;
            while (j < b.length) {
                abi = (a[i] & 0xFFFFFFFFL) * (b[j] & 0xFFFFFFFFL) + (t[j] & 0xFFFFFFFFL);
                long step = carry + ((abi & 0xFFFFFFFFL) + (m & 0xFFFFFFFFL) * (modulus[j] & 0xFFFFFFFFL));
                t[j - 1] = (int) (step & 0xFFFFFFFFL);
                carry = (step >>> WORD_BITS) + (abi >>> WORD_BITS);
                j = j + 1;
            }
            // Past b's last word only m·modulus is added.
            while (j < modLen) {
                long step = carry + ((t[j] & 0xFFFFFFFFL) + (m & 0xFFFFFFFFL) * (modulus[j] & 0xFFFFFFFFL));
                t[j - 1] = (int) (step & 0xFFFFFFFFL);
                carry = step >>> WORD_BITS;
                j = j + 1;
            }
            // Top word plus carry, split over t[modLen-1] and the spare t[modLen].
            carry = carry + (t[j] & 0xFFFFFFFFL);
            t[j - 1] = (int) (carry & 0xFFFFFFFFL);
            t[j] = (int) ((carry >>> WORD_BITS) & 0xFFFFFFFFL);
            i = i + 1;
        }
        // When a is shorter than modLen, reduction-only rounds (a[i] taken as zero) follow, so
        // exactly modLen words are divided out and the factor is R⁻¹ whatever a's length.
        while (i < modLen) {
            long m = ((t[0] & 0xFFFFFFFFL) * modInverse) & 0xFFFFFFFFL;
            long step = (modulus[0] & 0xFFFFFFFFL) * m + (t[0] & 0xFFFFFFFFL);
            long carry = step >>> WORD_BITS;
            int j = 1;
            while (j < modLen) {
                step = carry + ((modulus[j] & 0xFFFFFFFFL) * m + (t[j] & 0xFFFFFFFFL));
                t[j - 1] = (int) step;
                carry = step >>> WORD_BITS;
                j = j + 1;
            }
            step = carry + (t[j] & 0xFFFFFFFFL);
            t[j - 1] = (int) step;
            carry = step >>> WORD_BITS;
            t[j] = (int) carry;
            i = i + 1;
        }
        // Trims, then one conditional subtraction brings the value below the modulus; subtract
        // leaves the difference in result.
        while (t[resultLen - 1] == 0 && resultLen > 1) {
            resultLen = resultLen - 1;
        }
        if (compareMagnitude(t, resultLen, modulus, modLen) >= 0) {
            int len = subtract(t, resultLen, modulus, modLen);
            int[] out = new int[len];
            System.arraycopy(result, 0, out, 0, len);
            return out;
        }
        int[] out = new int[resultLen];
        System.arraycopy(t, 0, out, 0, resultLen);
        return out;
    }

    /**
     * Calls negInverseWord first, which returns the Montgomery constant and also rewrites
     * workBuffer and remainderBuffer; every montgomeryReduce call below reduces workBuffer's
     * contents.
     */
    public int[] modMultiplyWork(int[] a, int lenA, int[] b, int lenB, int[] modulus, int lenMod) {
        int totalLen = lenMod;
        int[] out = new int[66];
        int modInverse = negInverseWord(modulus, lenMod);
        System.arraycopy(montgomeryReduce(workBuffer, modulus, modInverse, lenMod), 0, out, 0, lenMod);
        // Drops zero top words of b; b needs at least one nonzero word.
        while (b[lenB - 1] == 0) {
            lenB--;
        }
        int i = lenB - 1;
        int bit = WORD_BITS - 1;
        // Finds the highest set bit of b's top word; b[i] is widened to long with sign extension,
        // so bit 31 still tests correctly.
        while ((b[i] & (1L << bit)) == 0L) {
            bit--;
        }
        // Walks b's remaining bits from high to low; bit resets to 32 after each word so the
        // decrement starts the next word at 31.
        while (i >= 0) {
            bit--;
            while (bit >= 0) {
                out = montgomeryReduce(workBuffer, modulus, modInverse, lenMod);
                if ((b[i] & (1L << bit)) != 0L) {
                    out = montgomeryReduce(workBuffer, modulus, modInverse, lenMod);
                }
                bit--;
            }
            bit = WORD_BITS;
            i = i - 1;
        }
        // Clears all 131 words and loads out alone; reducing a value with nothing above it
        // multiplies it by R⁻¹ mod modulus.
        int idx = 0;
        while (true) {
            workBuffer[idx] = 0;
            if (idx == 131 - 1) {
                break;
            }
            idx = idx + 1;
        }
        System.arraycopy(out, 0, workBuffer, 0, totalLen);
        out = montgomeryReduce(workBuffer, modulus, modInverse, lenMod);
        return out;
    }

    /**
     * Trims zero top words (keeping one) and returns 4 per word minus the leading zero bytes of
     * the top word, i.e. the count of bytes up to the highest nonzero byte. Example: length 3, top
     * word 0x0000AB12 gives 10; an all-zero array gives 1.
     */
    public static int bitLength(int[] x, int length) {
        while (x[length - 1] == 0) {
            if (length <= 1) {
                break;
            }
            length = length - 1;
        }
        if ((x[length - 1] & 0xFF000000) != 0) {
            return length << 2;
        }
        if ((x[length - 1] & 0x00FF0000) != 0) {
            return (length << 2) - 1;
        }
        if ((x[length - 1] & 0x0000FF00) != 0) {
            return (length << 2) - 2;
        }
        return (length << 2) - 3;
    }

    /**
     * Compares lengths before any word, so operands must be trimmed of leading zero words to
     * compare numerically; equal lengths compare word by word from the top as unsigned values.
     * Returns 1, -1 or 0.
     */
    public int compareMagnitude(int[] x, int xLen, int[] y, int yLen) {
        if (xLen > yLen) {
            return 1;
        }
        if (xLen < yLen) {
            return -1;
        }
        int i = xLen - 1;
        while (i >= 0) {
            if ((x[i] & 0xFFFFFFFFL) > (y[i] & 0xFFFFFFFFL)) {
                return 1;
            } else if ((x[i] & 0xFFFFFFFFL) < (y[i] & 0xFFFFFFFFL)) {
                return -1;
            }
            i = i - 1;
        }
        return 0;
    }

    /**
     * Schoolbook squaring into 2·digitsX words: each cross product x[i]·x[j] with i < j is formed
     * once, the sum is doubled, then the diagonal squares are added.
     */
    public int[] square(int[] x, int digitsX) {
        int digitsResult = 2 * digitsX;
        int[] product = new int[digitsResult];
        reset();
        int i = 0;
        while (i < digitsResult) {
            product[i] = 0;
            i = i + 1;
        }
        int j = 1;
        while (j < digitsX) {
            int carry = 0;
            i = 0;
            while (i < j) {
                // x[i]·x[j] + product[i+j] + carry fits in two words: (2^32-1)² + 2·(2^32-1) =
                // 2^64 - 1.
                multiplyWords(x[i], x[j], product[i + j]);
                int prodLo = productLow;
                int prodHi = productHigh;
                addWords(prodLo, carry);
                product[i + j] = sum;
                carry = this.carry + prodHi;
                i = i + 1;
            }
            // Row j's last carry becomes word 2j; earlier rows wrote at most up to word 2j-2.
            product[2 * j] = carry;
            j = j + 1;
        }
        // Doubles by a one-bit left shift from the top down; word 2·digitsX-1 is still zero and
        // takes the last outgoing bit, and word 0 holds no cross term.
        j = 2 * digitsX - 2;
        while (j > 0) {
            if ((product[j] & SIGN_BIT) != 0) {
                product[j + 1] = product[j + 1] ^ 1;
            }
            product[j] = product[j] << 1;
            j = j - 1;
        }
        int k = 0;
        int carry = 0;
        while (k < digitsX) {
            // Adds x[k]² at word 2k and carries into word 2k+1; the carry then moves to the next
            // k. The full square is below 2^(64·digitsX), so no carry leaves the last word.
            multiplyWords(x[k], x[k], product[k * 2]);
            int prodLo = productLow;
            int prodHi = productHigh;
            addWords(prodLo, carry);
            product[k * 2] = sum;
            carry = this.carry + prodHi;
            addWords(product[k * 2 + 1], carry);
            product[k * 2 + 1] = sum;
            carry = this.carry;
            k = k + 1;
        }
        return product;
    }

    /**
     * Writes x - y into result and returns its trimmed length when x > y; equal operands give
     * result[0] = 0 and length 1; x < y returns -1 and leaves result unchanged.
     */
    public int subtract(int[] x, int lenX, int[] y, int lenY) {
        reset();
        int cmp = compareMagnitude(x, lenX, y, lenY);
        if (cmp == 1) {
            int i = 0;
            // Computes x + ~y + 1 word by word; borrow is the carry-out, 1 meaning nothing is
            // owed.
            int borrow = 1;
            while (i < lenY) {
                addWords(~y[i], borrow);
                int next = carry;
                addWords(x[i], sum);
                result[i] = sum;
                borrow = carry + next;
                i = i + 1;
            }
            while (i < lenX) {
                // Carry 1 copies the word; carry 0 subtracts one, and the borrow stays pending
                // only when that word was 0. Example: x = [0, 1], y = [1] gives [0xFFFFFFFF, 0],
                // trimmed to length 1.
                result[i] = (borrow != 0) ? x[i] : (x[i] - 1);
                if (borrow != 0 || x[i] != 0) {
                    borrow = 1;
                } else {
                    borrow = 0;
                }
                i = i + 1;
            }
            lenX = i;
            i = lenX - 1;
            while (result[i] == 0) {
                if (lenX <= 1) {
                    break;
                }
                lenX = lenX - 1;
                i = i - 1;
            }
            return lenX;
        } else if (cmp == 0) {
            result[0] = 0;
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Schoolbook product into lenX + lenY words; each row adds into existing words through
     * multiplyWords' z, and the row's carry lands at product[i + lenY], above anything the row
     * wrote.
     */
    public int[] multiplyMagnitude(int[] x, int lenX, int[] y, int lenY) {
        int[] product = new int[lenX + lenY];
        reset();
        int i = 0;
        while (i < lenX) {
            int carry = 0;
            int j = 0;
            while (j < lenY) {
                multiplyWords(x[i], y[j], product[i + j]);
                int prodLo = productLow;
                int prodHi = productHigh;
                addWords(prodLo, carry);
                product[i + j] = sum;
                carry = this.carry + prodHi;
                j = j + 1;
            }
            product[i + lenY] = carry;
            i = i + 1;
        }
        return product;
    }

    // x * y + z as a 64-bit value, split into productLow and productHigh
    public void multiplyWords(int x, int y, int z) {
        // Each 16×16 product is at most 0xFFFE0001 and is masked to long so its top bit is not a
        // sign. Adding z's low half keeps rLow within 32 bits (0xFFFE0001 + 0xFFFF = 0xFFFF0000),
        // and t, the sum of bits 16..31, is at most 4·0xFFFF, so its bits above 16 go into
        // productHigh.
        int xHigh = x >>> 16;
        int xLow = x & LOW_16_MASK;
        int yHigh = y >>> 16;
        int yLow = y & LOW_16_MASK;
        int rLow = (int) ((xLow * yLow & 0xFFFFFFFFL) + (z & LOW_16_MASK));
        int mid1 = yLow * xHigh;
        int mid2 = xLow * yHigh;
        int t = (rLow >>> 16) + (mid1 & LOW_16_MASK) + (mid2 & LOW_16_MASK) + (z >>> 16);
        // XOR works as OR here because t << 16 has zero low 16 bits.
        productLow = (t << 16) ^ (rLow & LOW_16_MASK);
        productHigh = (int) ((xHigh * yHigh & 0xFFFFFFFFL) + (t >>> 16) + (mid1 >>> 16) + (mid2 >>> 16));
    }

    /**
     * Divides over the arrays' full lengths; the remainder is left in remainderBuffer.
     */
    public int[] quotient(int[] u, int[] v) {
        return divideMagnitude(u, u.length, v, v.length);
    }

    public int[] divide(int[] u, int[] v) {
        return divideMagnitude(u, u.length, v, v.length);
    }

    public int negInverse(int[] x) {
        return negInverseWord(x, x.length);
    }

    /**
     * Clears only the scalar outputs; the array buffers keep their contents.
     */
    void reset() {
        sum = 0;
        carry = 0;
        sumLow = 0;
        productLow = 0;
        productHigh = 0;
    }

    // unsigned 32-bit addition; the carry out goes to carry
    public void addWords(int x, int y) {
        // The carry-out is the top bit of x&y | (x^y)&~sum: both top bits set, or exactly one set
        // and the sum's top bit cleared. Example: 0x80000000 + 0x80000000 gives sum 0 and carry 1,
        // matching bit 32 of sumL.
        long xl = x & 0xFFFFFFFFL;
        long yl = y & 0xFFFFFFFFL;
        long sumL = xl + yl;
        sumLow = (int) sumL;
        carry = (x & y | (x ^ y) & (~sumLow)) >>> (WORD_BITS - 1);
        sum = sumLow;
    }

    /**
     * Uses the arrays' full lengths.
     */
    public int[] mod(int[] dividend, int[] divisor) {
        return remainder(dividend, dividend.length, divisor, divisor.length);
    }

    public int compare(int[] x, int[] y) {
        return compareMagnitude(x, x.length, y, y.length);
    }

    /**
     * Adds x to itself into addResult and returns the length.
     */
    public int sumLengthSelf(int[] x, int[] y) {
        return addLength(x, x.length, x, x.length);
    }

    /**
     * Montgomery reduction: returns a·R⁻¹ mod modulus in lenMod words, R = 2^(32·lenMod), for a of
     * up to 2·lenMod words (longer input is cut). Each round takes mm = rr[i]·modInverse, wrapping
     * mod 2^32 by int overflow, so adding mm·modulus at word i zeroes word i.
     */
    public int[] montgomeryReduce(int[] a, int[] modulus, int modInverse, int lenMod) {
        int argLen = lenMod + lenMod;
        int[] rr = new int[argLen + 1];
        reset();
        System.arraycopy(a, 0, rr, 0, a.length < argLen ? a.length : argLen);
        int i = 0;
        int carry = 0;
        while (i < lenMod) {
            int mm = rr[i] * modInverse;
            int j = 0;
            while (j < lenMod) {
                multiplyWords(modulus[j], mm, rr[i + j]);
                int prodLo = productLow;
                int prodHi = productHigh;
                addWords(prodLo, carry);
                rr[i + j] = sum;
                carry = this.carry + prodHi;
                j = j + 1;
            }
            // Carries into higher words until the carry dies out; rr has one spare word.
            while (carry != 0) {
                addWords(rr[i + j], carry);
                rr[i + j] = sum;
                carry = this.carry;
                j = j + 1;
            }
            i = i + 1;
        }
        // Moves words lenMod..2·lenMod down to the bottom, dividing by R.
        int[] tt = new int[lenMod + 1];
        System.arraycopy(rr, lenMod, tt, 0, tt.length);
        System.arraycopy(tt, 0, rr, 0, tt.length);
        // One conditional subtraction of the modulus over the low lenMod words, by the same
        // complement-and-add trick; the final carry is dropped.
        if (compareMagnitude(rr, lenMod, modulus, lenMod) >= 0) {
            carry = 1;
            i = 0;
            while (i < lenMod) {
                addWords(~modulus[i], carry);
                int next = this.carry;
                addWords(rr[i], sum);
                rr[i] = sum;
                carry = this.carry + next;
                i = i + 1;
            }
        }
        int[] retVal = new int[lenMod];
        System.arraycopy(rr, 0, retVal, 0, retVal.length);
        return retVal;
    }

    // Karatsuba-style product of x and y; the result is left in workBuffer
    public int multiplyHalves(int[] x, int[] y, int digitsX) {
        // With h = digitsX/2 and B = 2^32, uses x·y = H·B^(2h) + (L + H - (xl-xh)(yl-yh))·B^h + L,
        // where L and H are the low-half and high-half products. Halves are capped at 33 words, so
        // digitsX is at most 66, and for an odd digitsX the top word is not read.
        int[] xh = new int[33];
        int[] yh = new int[33];
        int[] vTmd = new int[131];
        int digitsXH = digitsX >>> 1;
        for (int i = 0; i < workBuffer.length; i++) {
            workBuffer[i] = 0;
        }
        System.arraycopy(x, digitsXH, xh, 0, digitsXH);
        System.arraycopy(y, digitsXH, yh, 0, digitsXH);
        // The high product goes to words digitsX upward, the low product to words 0 upward.
        int[] hh = multiplyMagnitude(xh, digitsXH, yh, digitsXH);
        int halfLen = digitsXH * 2;
        System.arraycopy(hh, 0, workBuffer, digitsX, halfLen);
        System.arraycopy(multiplyMagnitude(x, digitsXH, y, digitsXH), 0, workBuffer, 0, halfLen);
        boolean flagx;
        boolean flagy;
        int lenx;
        int leny;
        // xh and yh are reused for |xl-xh| and |yl-yh|; the flags are true when the low half is
        // smaller. Both sides have h words, so the comparison runs word by word even with leading
        // zeros.
        if (compareMagnitude(x, digitsXH, xh, digitsXH) >= 0) {
            lenx = subtract(x, digitsXH, xh, digitsXH);
            System.arraycopy(result, 0, xh, 0, lenx);
            flagx = false;
        } else {
            lenx = subtract(xh, digitsXH, x, digitsXH);
            System.arraycopy(result, 0, xh, 0, lenx);
            flagx = true;
        }
        if (compareMagnitude(y, digitsXH, yh, digitsXH) >= 0) {
            leny = subtract(y, digitsXH, yh, digitsXH);
            System.arraycopy(result, 0, yh, 0, leny);
            flagy = false;
        } else {
            leny = subtract(yh, digitsXH, y, digitsXH);
            System.arraycopy(result, 0, yh, 0, leny);
            flagy = true;
        }
        int[] high = new int[digitsX];
        int doubleLen = digitsX * 2;
        int[] x2 = new int[doubleLen];
        // L + H is summed into vTmd, then added into the midLen-word window starting at word h.
        System.arraycopy(workBuffer, 0, x2, 0, digitsX);
        System.arraycopy(workBuffer, digitsX, high, 0, digitsX);
        int y2len = addLength(high, digitsX, x2, digitsX);
        System.arraycopy(addResult, 0, vTmd, 0, y2len);
        int midLen = digitsX + digitsXH;
        System.arraycopy(workBuffer, digitsXH, x2, 0, midLen);
        y2len = addLength(x2, midLen, vTmd, y2len);
        System.arraycopy(addResult, 0, workBuffer, digitsXH, y2len);
        int[] cross = multiplyMagnitude(xh, lenx, yh, leny);
        System.arraycopy(workBuffer, digitsXH, x2, 0, midLen);
        // Different signs make (xl-xh)(yl-yh) negative, so removing it means adding its magnitude;
        // equal signs subtract it.
        if (flagx ^ flagy) {
            int zh = lenx + leny;
            y2len = addLength(x2, midLen, cross, zh);
            System.arraycopy(addResult, 0, workBuffer, digitsXH, y2len);
        } else {
            y2len = subtract(x2, midLen, cross, lenx + leny);
            System.arraycopy(result, 0, workBuffer, digitsXH, y2len);
        }
        return doubleLen;
    }

    // Karatsuba-style square of x; the result is left in workBuffer
    public int squareHalves(int[] x, int digitsX) {
        // Same split as multiplyHalves with y = x: the middle term is L + H - (xl-xh)², and a
        // square is never negative, so it is always subtracted. xh is a fresh zeroed array, so
        // squaring its h words reads zeros above the difference's length.
        int[] xh = new int[33];
        int[] vTmd = new int[131];
        int digitsXH = digitsX >>> 1;
        for (int i = 0; i < 131; i++) {
            vTmd[i] = 0;
        }
        int doubleLen = digitsX * 2;
        for (int i = 0; i < doubleLen; i++) {
            workBuffer[i] = 0;
        }
        int halfLen = digitsXH * 2;
        System.arraycopy(square(x, digitsXH), 0, workBuffer, 0, halfLen);
        int[] hh = new int[digitsXH];
        System.arraycopy(x, digitsXH, hh, 0, digitsXH);
        System.arraycopy(square(hh, digitsXH), 0, workBuffer, digitsX, halfLen);
        if (compareMagnitude(x, digitsXH, hh, digitsXH) >= 0) {
            int lenx = subtract(x, digitsXH, hh, digitsXH);
            System.arraycopy(result, 0, xh, 0, lenx);
        } else {
            int lenx = subtract(hh, digitsXH, x, digitsXH);
            System.arraycopy(result, 0, xh, 0, lenx);
        }
        int midLen = digitsX + digitsXH;
        int[] x2 = new int[midLen];
        System.arraycopy(workBuffer, digitsX, x2, 0, digitsX);
        int y2len = addLength(workBuffer, digitsX, x2, digitsX);
        System.arraycopy(addResult, 0, vTmd, 0, y2len);
        System.arraycopy(workBuffer, digitsXH, x2, 0, midLen);
        y2len = addLength(x2, midLen, vTmd, y2len);
        System.arraycopy(addResult, 0, workBuffer, digitsXH, y2len);
        System.arraycopy(square(xh, digitsXH), 0, vTmd, 0, halfLen);
        System.arraycopy(workBuffer, digitsXH, x2, 0, midLen);
        y2len = subtract(x2, midLen, vTmd, halfLen);
        System.arraycopy(result, 0, workBuffer, digitsXH, y2len);
        return doubleLen;
    }

    public int squareHalves(int[] x) {
        return squareHalves(x, x.length);
    }

    // --- Utility methods ---

    public static String decode(String value) {
        return decodeString(value);
    }

    /**
     * XORs each character with one of two constants, alternating from the last character backwards
     * (last with 0x2C, the one before with 0x7A); running it again restores the input. The
     * argument is cast to String.
     */
    public static String decodeString(Object obj) {
        String str = (String) obj;
        int len = str.length();
        char[] chars = new char[len];
        int i = len - 1;
        while (i >= 0) {
            char c = str.charAt(i);
            int nextI = i - 1;
            chars[i] = (char) (c ^ 0x2C);
            if (nextI < 0) {
                break;
            }
            chars[nextI] = (char) (str.charAt(nextI) ^ 0x7A);
            i = nextI - 1;
        }
        return new String(chars);
    }

    /**
     * Bit-serial division of remHi·2^32 + divHi by divisor, shifting in one bit of divHi per step,
     * for a 32-bit quotient. The 32 shifts push out all bits of the incoming quotient argument. It
     * relies on divisor having its top bit set and remHi being below divisor.
     */
    public int divideStep(int quotient, int remHi, int divHi, int divisor) {
        // flag marks that the remainder's top bit leaves on the next shift: the true value is then
        // at least 2^32, above divisor, so it is reduced, and the wrapped subtraction gives the
        // right remainder mod 2^32.
        boolean flag = (remHi & SIGN_BIT) != 0;
        int i = 1;
        while (i <= WORD_BITS) {
            remHi = (remHi << 1) ^ (((divHi >>> (WORD_BITS - i)) & 1));
            quotient = quotient << 1;
            if (flag) {
                quotient = quotient ^ 1;
                remHi = remHi - divisor;
                flag = false;
            }
            // With the top bit clear the remainder is below 2^31, which is at most divisor, so
            // nothing is subtracted; top bit set but below divisor defers the subtraction to the
            // next step through flag.
            if ((remHi & SIGN_BIT) != 0) {
                if (((remHi & 0xFFFFFFFFL) >= (divisor & 0xFFFFFFFFL))) {
                    quotient = quotient ^ 1;
                    remHi = remHi - divisor;
                } else {
                    flag = true;
                }
            }
            i = i + 1;
        }
        return quotient;
    }

    // --- Modular arithmetic ---

    public int[] modMultiply(int[] a, int[] b, int[] modulus) {
        return modMultiplyWork(a, a.length, b, b.length, modulus, modulus.length);
    }

    /**
     * Returns -x[0]⁻¹ mod 2^32 (x[0] must be odd), built one bit at a time. It also divides R² =
     * 2^(64·digitsX) by x, copying the quotient into workBuffer and leaving R² mod x in
     * remainderBuffer.
     */
    public int negInverseWord(int[] x, int digitsX) {
        int reg = 1;
        int mask = 2;
        int tVal = 0;
        int i = 2;
        while (i <= WORD_BITS) {
            // reg is the inverse mod 2^(i-1); if bit i-1 of x[0]·reg is set, adding 2^(i-1) clears
            // it. Example x[0] = 3: at i = 2, 3 mod 4 = 3 ≥ 2 so reg = 3; at i = 3, 9 mod 8 = 1 <
            // 4 so reg stays 3.
            long lhs = x[0] * reg;
            long rhs = ((ALL_ONES >>> (WORD_BITS - i)) & lhs) & 0xFFFFFFFFL;
            if (rhs >= (mask & 0xFFFFFFFFL)) {
                tVal = reg = reg + mask;
            } else {
                tVal = reg;
            }
            mask = mask << 1;
            i = i + 1;
        }
        int[] xSqr = new int[131];
        int j = 0;
        while (j < digitsX * 2) {
            xSqr[j] = 0;
            j = j + 1;
        }
        // A single 1 at word 2·digitsX makes R²; the 131-word array caps digitsX at 65.
        int top = digitsX << 1;
        xSqr[top] = 1;
        int[] tmd = divideMagnitude(xSqr, top + 1, x, digitsX);
        System.arraycopy(tmd, 0, workBuffer, 0, Math.min(tmd.length, workBuffer.length));
        // Two's complement negation of the inverse.
        return ~tVal + 1;
    }

    /**
     * Returns a²·R⁻¹ mod modulus: squares a as square() does but with 64-bit longs, then reduces
     * in lenMod word-by-word rounds.
     */
    public int[] squareMontgomery(int[] a, int[] modulus, int modInverse, int lenMod) {
        int argLen = 2 * a.length;
        int[] product = new int[argLen + 1];
        int i = 1;
        long carry;
        // carry is cleared before the exit test, so it is zero when the diagonal pass starts
        // adding it.
        while (true) {
            carry = 0;
            if (i >= a.length) {
                break;
            }
            int j = 0;
            while (j < i) {
                long avj = carry + ((a[i] & 0xFFFFFFFFL) * (a[j] & 0xFFFFFFFFL) + (product[i + j] & 0xFFFFFFFFL));
                carry = avj >>> WORD_BITS;
                product[i + j] = (int) (avj & 0xFFFFFFFFL);
                j = j + 1;
            }
            product[2 * i] = (int) (carry & 0xFFFFFFFFL);
            i = i + 1;
        }
        // Doubles the cross products by a one-bit left shift, as in square().
        int j = 2 * a.length - 2;
        while (j > 0) {
            if ((product[j] & SIGN_BIT) != 0) {
                product[j + 1] = product[j + 1] ^ 1;
            }
            product[j] = product[j] << 1;
            j = j - 1;
        }
        i = 0;
        // Adds the diagonal squares a[i]² with a carry running through all words.
        while (i < a.length) {
            long av = (a[i] & 0xFFFFFFFFL) * (a[i] & 0xFFFFFFFFL) + (carry + (product[2 * i] & 0xFFFFFFFFL));
            product[2 * i] = (int) (av & 0xFFFFFFFFL);
            av = (av >>> WORD_BITS) + (product[2 * i + 1] & 0xFFFFFFFFL);
            product[2 * i + 1] = (int) (av & 0xFFFFFFFFL);
            carry = av >>> WORD_BITS;
            i = i + 1;
        }
        i = 0;
        // Each round zeroes the low word and shifts the product down one word, so the live top
        // index 2·a.length - i shrinks by one per round.
        while (i < lenMod) {
            long mm = (product[0] & 0xFFFFFFFFL) * (modInverse & 0xFFFFFFFFL);
            mm = mm & 0xFFFFFFFFL;
            carry = ((mm & 0xFFFFFFFFL) * (modulus[0] & 0xFFFFFFFFL) + (product[0] & 0xFFFFFFFFL)) >>> WORD_BITS;
            int k = 1;
            while (k < lenMod) {
                long amj = carry + ((mm & 0xFFFFFFFFL) * (modulus[k] & 0xFFFFFFFFL) + (product[k] & 0xFFFFFFFFL));
                product[k - 1] = (int) (amj & 0xFFFFFFFFL);
                carry = amj >>> WORD_BITS;
                k = k + 1;
            }
            while (k <= 2 * a.length - i) {
                carry = carry + (product[k] & 0xFFFFFFFFL);
                product[k - 1] = (int) (carry & 0xFFFFFFFFL);
                carry = carry >>> WORD_BITS;
                k = k + 1;
            }
            product[k - 1] = (int) (carry & 0xFFFFFFFFL);
            i = i + 1;
        }
        // Trims from lenMod + 1 words, then one conditional subtraction of the modulus.
        int resultLength = lenMod + 1;
        while (product[resultLength - 1] == 0) {
            if (resultLength <= 1) {
                break;
            }
            resultLength = resultLength - 1;
        }
        if (compareMagnitude(product, resultLength, modulus, lenMod) >= 0) {
            resultLength = subtract(product, resultLength, modulus, lenMod);
            int[] out = new int[resultLength];
            System.arraycopy(result, 0, out, 0, resultLength);
            return out;
        }
        int[] out = new int[resultLength];
        System.arraycopy(product, 0, out, 0, resultLength);
        return out;
    }

    /**
     * Computes a^exponent mod modulus by sliding windows over Montgomery-form values, using one
     * squaring per exponent bit and one table multiply per window.
     */
    public int[] modPow(int[] a, int digitsA, int[] exponent, int lenExp, int[] modulus, int lenMod) {
        int[] gg = new int[]{2, 4, 8, 16, 32, 64};
        int[][] bigPowers = new int[WINDOW_TABLE_SIZE - 1][];
        // One byte per exponent bit, at index word·32 + bit.
        byte[] exp2 = new byte[lenExp * WORD_BITS];
        int ones = 0;
        int j = lenExp - 1;
        while (j >= 0) {
            int k = WORD_BITS - 1;
            while (k >= 0) {
                if ((exponent[j] & (1 << k)) != 0) {
                    ones = ones + 1;
                    exp2[j * WORD_BITS + k] = 1;
                }
                k = k - 1;
            }
            j = j - 1;
        }
        // Starts at the highest set bit; this reads exponent.length while exp2 has lenExp·32
        // entries, so the two must agree.
        j = exponent.length * WORD_BITS - 1;
        while (exp2[j] == 0 && j > 0) {
            j = j - 1;
        }
        // Uses a 5-bit window when the exponent has more than 100 set bits, otherwise 4.
        int windowSize = ones > 100 ? 5 : 4;
        // negInverseWord leaves R² mod modulus in remainderBuffer; temp gets its trimmed copy.
        int modInverse = negInverseWord(modulus, lenMod);
        int digitsU = remainderBuffer.length;
        while (remainderBuffer[digitsU - 1] == 0 && digitsU > 1) {
            digitsU = digitsU - 1;
        }
        int[] temp = new int[digitsU];
        System.arraycopy(remainderBuffer, 0, temp, 0, temp.length);
        // bigPowers[0] becomes a·R mod modulus. A larger a is first reduced to a·R⁻¹, and two
        // products with R² then give a, then a·R.
        if (compare(a, modulus) > 0) {
            int[] t0 = montgomeryReduce(a, modulus, modInverse, lenMod);
            int[] t1 = montgomeryProduct(t0, temp, modulus, modInverse, lenMod);
            bigPowers[0] = montgomeryProduct(t1, temp, modulus, modInverse, lenMod);
        } else {
            bigPowers[0] = montgomeryProduct(a, temp, modulus, modInverse, lenMod);
        }
        // temp2 = a²·R; temp becomes R² reduced once, R mod modulus, the Montgomery form of 1.
        int[] temp2 = squareMontgomery(bigPowers[0], modulus, modInverse, lenMod);
        temp = montgomeryReduce(remainderBuffer, modulus, modInverse, lenMod);
        int power = 1;
        // bigPowers[k] = a^(2k+1)·R: 8 entries up to a^15 for window 4, 16 up to a^31 for window
        // 5.
        while (power < gg[windowSize - 2]) {
            bigPowers[power] = montgomeryProduct(bigPowers[power - 1], temp2, modulus, modInverse, lenMod);
            power = power + 1;
        }
        while (j >= 0) {
            if (exp2[j] != 0) {
                // Collects up to windowSize bits from j downward into mm, l counting them, then
                // drops trailing zeros so mm is odd; the dropped zeros are met later by the
                // single-bit branch. Example: bits 1100 give mm = 12, reduced to 3 with l = 2.
                byte mm = 1;
                int l = 1;
                while (l < windowSize) {
                    if (j - l < 0) {
                        break;
                    }
                    byte nextBit = exp2[j - l];
                    l = l + 1;
                    mm = (byte) ((byte) (mm << 1) ^ nextBit);
                }
                while ((mm & 1) == 0) {
                    mm >>>= 1;
                    l = l - 1;
                }
                int i = 0;
                while (i < l) {
                    temp = squareMontgomery(temp, modulus, modInverse, lenMod);
                    i = i + 1;
                }
                // mm >>> 1 maps odd mm to its table slot: 11 gives index 5, holding a^11.
                temp = montgomeryProduct(temp, bigPowers[mm >>> 1], modulus, modInverse, lenMod);
                j = j - l;
            } else {
                j = j - 1;
                temp = squareMontgomery(temp, modulus, modInverse, lenMod);
            }
        }
        // A last reduction multiplies by R⁻¹, taking the result out of Montgomery form.
        temp = montgomeryReduce(temp, modulus, modInverse, lenMod);
        return temp;
    }

}
