package com.cyroro.stringcompressor;

import java.nio.charset.StandardCharsets;

/**
 * Compresses ASCII Strings into 5 bits a character.
 */
public class FiveBitAsciiCompressor extends AsciiCompressor {

    /**
     * Default charset: space, a few punctuation marks and upper-case letters, 32 characters in ascending ASCII order.
     */
    public static final byte[] DEFAULT_5BIT_CHARSET =
            " &',-.ABCDEFGHIJKLMNOPQRSTUVWXYZ".getBytes(StandardCharsets.US_ASCII);

    /**
     * Compressor with {@link #DEFAULT_5BIT_CHARSET}.
     *
     * @param preserveOriginal Signals if bulk compression keeps the source data or clears it
     */
    public FiveBitAsciiCompressor(boolean preserveOriginal) {
        // 32 characters fill indexes 0 to 31. Because they are in ASCII order, the indexes sort in
        // the same order as the characters.
        this(DEFAULT_5BIT_CHARSET, preserveOriginal);
    }

    /**
     * Compressor with a custom charset.
     *
     * @param supportedCharset at most 32 ASCII characters
     * @param preserveOriginal Signals if bulk compression keeps the source data or clears it
     */
    public FiveBitAsciiCompressor(byte[] supportedCharset, boolean preserveOriginal) {
        // At most 32 characters fit, since each index is ORed into 5 bits.
        super(supportedCharset, preserveOriginal);
    }

    @Override
    protected byte[] pack(byte[] indexes) {
        // Example: "LONDON" is 30 bits in 4 bytes, and 32 / 5 = 6 gives flag 0, 5 bytes in all.
        return packBits(indexes, 5);
    }
}
