package com.cyroro.stringcompressor;

import java.nio.charset.StandardCharsets;

/**
 * Compresses ASCII Strings into 4 bits a character: two characters share one byte.
 */
public class FourBitAsciiCompressor extends AsciiCompressor {

    /**
     * Default charset: space, number signs and digits, 16 characters in ascending ASCII order.
     */
    public static final byte[] DEFAULT_4BIT_CHARSET = " +,-./0123456789".getBytes(StandardCharsets.US_ASCII);

    /**
     * Compressor with {@link #DEFAULT_4BIT_CHARSET}.
     *
     * @param preserveOriginal Signals if bulk compression keeps the source data or clears it
     */
    public FourBitAsciiCompressor(boolean preserveOriginal) {
        this(DEFAULT_4BIT_CHARSET, preserveOriginal);
    }

    /**
     * Compressor with a custom charset.
     *
     * @param supportedCharset at most 16 ASCII characters
     * @param preserveOriginal Signals if bulk compression keeps the source data or clears it
     */
    public FourBitAsciiCompressor(byte[] supportedCharset, boolean preserveOriginal) {
        // At most 16 characters fit, since each index fills one nibble.
        super(supportedCharset, preserveOriginal);
    }

    /**
     * Each pair of characters is one byte, the first in the high nibble. An odd last character takes a whole byte,
     * then one flag byte is 1 when the length is odd, else 0.
     * Example: "12345" gives 2 pair bytes, 1 byte for '5' and the flag 1, 4 bytes in all.
     */
    @Override
    protected byte[] pack(byte[] indexes) {
        int pairs = indexes.length / 2;
        int odd = indexes.length & 1;
        // Example: "12" gives 1 pair byte and flag 0. Empty input gives only the flag byte 0.
        byte[] packed = new byte[pairs + odd + 1];
        for (int i = 0; i < pairs; i++) {
            // An index above 15 would spill into the high nibble of the pair.
            packed[i] = (byte) (indexes[2 * i] << 4 | indexes[2 * i + 1]);
        }
        if (odd == 1) {
            // The odd character sits in the low nibble, and its high nibble is zero.
            packed[pairs] = indexes[indexes.length - 1];
            // For an even length the flag keeps the 0 of the new array.
            packed[pairs + 1] = 1;
        }
        return packed;
    }
}
