package com.cyroro.stringcompressor;

import com.cyroro.stringcompressor.exception.CharacterNotSupportedException;

import java.util.Arrays;

/**
 * Base class of the compressors. It holds the supported charset and maps each ASCII character to its index in
 * that charset. The subclasses pack the indexes into 4, 5 or 6 bits a character.
 * <p/>
 * {@link #compress(byte[])} keeps no state between calls, so one compressor can be used from parallel tasks.
 */
public abstract class AsciiCompressor {

    private final boolean preserveOriginal;
    // Charset index of each ASCII character, -1 where the charset lacks it. Example: charset "ABC" maps 'B' to 1.
    private final byte[] charsetIndexes = new byte[128];

    /**
     * Creates a compressor for the given charset.
     *
     * @param supportedCharset ASCII characters which can be compressed
     * @param preserveOriginal Signals if bulk compression keeps the source data or clears it
     */
    protected AsciiCompressor(byte[] supportedCharset, boolean preserveOriginal) {
        this.preserveOriginal = preserveOriginal;
        // -1 marks every character outside the charset, which charsetIndex rejects.
        Arrays.fill(charsetIndexes, (byte) -1);
        for (int i = 0; i < supportedCharset.length; i++) {
            // Charset bytes must be 0 to 127 to index this table, and a repeated character keeps
            // its last position. Each position must fit the subclass bit width.
            charsetIndexes[supportedCharset[i]] = (byte) i;
        }
    }

    /**
     * Signals if bulk compression keeps the source data or clears it.
     *
     * @return true if the source data is kept
     */
    public boolean isPreserveOriginal() {
        return preserveOriginal;
    }

    /**
     * Compresses the given ASCII String.
     *
     * @param string To compress String
     * @return compressed data
     * @throws CharacterNotSupportedException if a character is not in the charset
     */
    public byte[] compress(String string) {
        byte[] indexes = new byte[string.length()];
        for (int i = 0; i < indexes.length; i++) {
            // The full char value is checked, so a char above 127 is rejected instead of being
            // narrowed onto a charset character.
            indexes[i] = charsetIndex(string.charAt(i));
        }
        return pack(indexes);
    }

    /**
     * Compresses the given ASCII bytes.
     *
     * @param string To compress String in byte[] representation
     * @return compressed data
     * @throws CharacterNotSupportedException if a character is not in the charset
     */
    public byte[] compress(byte[] string) {
        byte[] indexes = new byte[string.length];
        for (int i = 0; i < indexes.length; i++) {
            // & 0xFF turns bytes 128 to 255 into positive values, which charsetIndex rejects,
            // instead of indexing the table with a negative number.
            indexes[i] = charsetIndex(string[i] & 0xFF);
        }
        return pack(indexes);
    }

    /**
     * Packs the charset indexes of a String into the compressed layout.
     *
     * @param indexes charset index of each character
     * @return compressed data
     */
    protected abstract byte[] pack(byte[] indexes);

    /**
     * Packs the charset indexes as one bit stream, most significant bit first, followed by one flag byte which is
     * 1 when the data bytes read as one character more than the String has.
     * Example: 5 characters of 5 bits are 25 bits in 4 bytes, which read as 6 characters, so the flag is 1.
     *
     * @param indexes     charset index of each character
     * @param bitsPerChar 5 or 6
     * @return compressed data
     */
    protected static byte[] packBits(byte[] indexes, int bitsPerChar) {
        // Rounds up to whole bytes, so 25 bits need 4 bytes. Empty input gives 0 data bytes and
        // only a flag byte of 0.
        int dataBytes = (indexes.length * bitsPerChar + 7) / 8;
        byte[] packed = new byte[dataBytes + 1];
        int buffer = 0;
        int bits = 0;
        int out = 0;
        for (byte index : indexes) {
            // Only the pending low bits matter, at most 7 + bitsPerChar of them, so bits shifted
            // out of the int do no harm. An index at or above 2^bitsPerChar would overwrite
            // pending bits.
            buffer = buffer << bitsPerChar | index;
            bits += bitsPerChar;
            if (bits >= 8) {
                bits -= 8;
                // The cast keeps the 8 oldest pending bits and drops those already written.
                packed[out++] = (byte) (buffer >>> bits);
            }
        }
        // The last data byte is zero-padded on its low side.
        if (bits > 0) {
            // Example: 25 bits leave 1 bit after 3 bytes, and it moves to the top of the fourth.
            packed[out] = (byte) (buffer << (8 - bits));
        }
        // Padding is under 8 bits, so at most one more character fits and the flag is 0 or 1.
        // Example: in 6 bits, 3 characters take 3 bytes, and 24 / 6 = 4 gives flag 1.
        packed[dataBytes] = (byte) (dataBytes * 8 / bitsPerChar - indexes.length);
        return packed;
    }

    private byte charsetIndex(int character) {
        byte index = character < 128 ? charsetIndexes[character] : -1;
        if (index < 0) {
            throw new CharacterNotSupportedException(
                    "Character '" + (char) character + "' (" + character + ") is not in the charset");
        }
        return index;
    }
}
