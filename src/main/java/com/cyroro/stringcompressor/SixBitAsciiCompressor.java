package com.cyroro.stringcompressor;

import java.nio.charset.StandardCharsets;

/**
 * Compresses ASCII Strings into 6 bits a character.
 */
public class SixBitAsciiCompressor extends AsciiCompressor {

    /**
     * Default charset: ASCII 32 (space) to 95 ('_'), that is punctuation, digits and upper-case letters,
     * 64 characters in ascending ASCII order.
     */
    public static final byte[] DEFAULT_6BIT_CHARSET =
            " !\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_".getBytes(StandardCharsets.US_ASCII);

    /**
     * Compressor with {@link #DEFAULT_6BIT_CHARSET}.
     *
     * @param preserveOriginal Signals if bulk compression keeps the source data or clears it
     */
    public SixBitAsciiCompressor(boolean preserveOriginal) {
        // 64 characters fill indexes 0 to 63. In ASCII order each index is the character minus 32,
        // so 'A' (65) is 33.
        this(DEFAULT_6BIT_CHARSET, preserveOriginal);
    }

    /**
     * Compressor with a custom charset.
     *
     * @param supportedCharset at most 64 ASCII characters
     * @param preserveOriginal Signals if bulk compression keeps the source data or clears it
     */
    public SixBitAsciiCompressor(byte[] supportedCharset, boolean preserveOriginal) {
        // At most 64 characters fit, since each index is ORed into 6 bits.
        super(supportedCharset, preserveOriginal);
    }

    @Override
    protected byte[] pack(byte[] indexes) {
        // Example: "A1B" is 18 bits in 3 bytes, which read as 4 characters, so the flag is 1.
        return packBits(indexes, 6);
    }
}
