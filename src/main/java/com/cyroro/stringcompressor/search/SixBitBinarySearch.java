package com.cyroro.stringcompressor.search;

import com.cyroro.stringcompressor.SixBitAsciiCompressor;

/**
 * Binary Search for {@link SixBitAsciiCompressor} compressed data.
 * <p/>
 * {@link BaseBinarySearch}
 */
public final class SixBitBinarySearch extends BaseBinarySearch {

    /**
     * Binary Search for 6Bit data.
     *
     * @param compressedData Data which should be the target of the search
     * @param prefixSearch   Signals if search should be done in prefix or full mode
     * @see BaseBinarySearch#BaseBinarySearch(byte[][], boolean, byte[])
     */
    public SixBitBinarySearch(byte[][] compressedData, boolean prefixSearch) {
        super(compressedData, prefixSearch, SixBitAsciiCompressor.DEFAULT_6BIT_CHARSET);
    }

    /**
     * Binary Search for 6Bit data.
     *
     * @param compressedData Data which should be the target of the search
     * @param prefixSearch   Signals if search should be done in prefix or full mode
     * @param charset        Charset which must be used for decompression of search result data
     */
    public SixBitBinarySearch(byte[][] compressedData, boolean prefixSearch, byte[] charset) {
        super(compressedData, prefixSearch, charset);
    }

    /**
     * This search is heavily based on java.util.Arrays.binarySearch0()
     */
    @Override
    public int search(byte[] key) {
        int dataLength = compressedData.length;
        // Empty data returns -1, which equals -(0 + 1).
        if (dataLength == 0) {
            return -1;
        }
        int keyLen = key.length;
        int low = 0;
        int high = dataLength - 1;
        while (low <= high) {
            final int mid = (low + high) >>> 1;
            byte[] compStr = compressedData[mid];
            int cmp = 0;
            // A null entry compares greater than any key, so nulls must be at the end of the data.
            if (compStr != null) {
                // The last byte is not character data. Its lowest bit flags one padded character
                // to drop.
                int cLenMinus = compStr.length - 1;
                // Example: 3 data bytes give 24 bits, which is 4 characters, or 3 if the flag
                // bit is set.
                int dLen = cLenMinus >= 0 ? ((cLenMinus * 8 / 6) - (compStr[cLenMinus] & 1)) : 0;
                // Only decoded characters are compared, never the padded one.
                int cmpLen = Math.min(keyLen, dLen);
                int buffer = 0;
                int bits = 0;
                // With up to 5 bits left over, one new byte can complete two 6-bit characters.
                for (int i = 0, j = 0; i < cLenMinus && j < cmpLen; i++) {
                    buffer = buffer << 8 | (compStr[i] & 0xFF);
                    bits += 8;
                    if (bits >= 6) {
                        bits -= 6;
                        if ((cmp = charset[(buffer >>> bits) & 0x3F] - key[j++]) != 0) {
                            break;
                        }
                    }
                    if (bits >= 6 && j < cmpLen) {
                        bits -= 6;
                        if ((cmp = charset[(buffer >>> bits) & 0x3F] - key[j++]) != 0) {
                            break;
                        }
                    }
                }

                if (cmp == 0) {
                    // Prefix mode matches any entry whose decoded text starts with the key.
                    if (prefixSearch && keyLen <= dLen) {
                        return mid;
                    }
                    cmp = dLen - keyLen;
                }
            } else {
                cmp = 1;
            }
            if (cmp < 0) {
                low = mid + 1;
            } else if (cmp > 0) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        // Not found returns -(insertion point + 1).
        return -(low + 1);
    }

}
