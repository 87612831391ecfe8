package com.cyroro.stringcompressor.search;

import com.cyroro.stringcompressor.FiveBitAsciiCompressor;

/**
 * Binary Search for {@link FiveBitAsciiCompressor} compressed data.
 * <p/>
 * {@link BaseBinarySearch}
 */
public final class FiveBitBinarySearch extends BaseBinarySearch {

    /**
     * Binary Search for 5Bit data.
     *
     * @param compressedData Data which should be the target of the search
     * @param prefixSearch   Signals if search should be done in prefix or full mode
     * @see BaseBinarySearch#BaseBinarySearch(byte[][], boolean, byte[])
     */
    public FiveBitBinarySearch(byte[][] compressedData, boolean prefixSearch) {
        super(compressedData, prefixSearch, FiveBitAsciiCompressor.DEFAULT_5BIT_CHARSET);
    }

    /**
     * Binary Search for 5Bit data.
     *
     * @param compressedData Data which should be the target of the search
     * @param prefixSearch   Signals if search should be done in prefix or full mode
     * @param charset        Charset which must be used for decompression of search result data
     */
    public FiveBitBinarySearch(byte[][] compressedData, boolean prefixSearch, byte[] charset) {
        super(compressedData, prefixSearch, charset);
    }


    /**
     * This search is heavily based on java.util.Arrays.binarySearch0()
     */
    @Override
    public int search(byte[] key) {
        // Empty data returns -1, which equals -(0 + 1), meaning insertion point 0.
        int dataLength = compressedData.length;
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
            // A null entry compares greater than any key, so nulls must sit at the end of the
            // sorted data.
            if (compStr != null) {
                // The last byte holds no packed characters. Its lowest bit flags one padded
                // character to drop.
                int cLenMinus = compStr.length - 1;
                // Example: 4 data bytes give 32 bits, which is 6 characters, or 5 if the flag
                // bit is set.
                int dLen = cLenMinus >= 0 ? ((cLenMinus * 8 / 5) - (compStr[cLenMinus] & 1)) : 0;
                // Only decoded characters are compared, never the padded one.
                int cmpLen = Math.min(keyLen, dLen);
                int buffer = 0;
                int bits = 0;
                // Each byte adds 8 bits. With up to 4 bits left over, a byte can complete two
                // 5-bit characters, hence two checks.
                for (int i = 0, j = 0; i < cLenMinus && j < cmpLen; i++) {
                    buffer = buffer << 8 | (compStr[i] & 0xFF);
                    bits += 8;
                    if (bits >= 5) {
                        bits -= 5;
                        if ((cmp = charset[(buffer >>> bits) & 0x1F] - key[j++]) != 0) {
                            break;
                        }
                    }
                    if (bits >= 5 && j < cmpLen) {
                        bits -= 5;
                        if ((cmp = charset[(buffer >>> bits) & 0x1F] - key[j++]) != 0) {
                            break;
                        }
                    }
                }

                if (cmp == 0) {
                    // In prefix mode, any entry whose decoded text starts with the key is a hit.
                    if (prefixSearch && keyLen <= dLen) {
                        return mid;
                    }
                    // The common part is equal, so the shorter string sorts first.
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
        // Not found returns -(insertion point + 1), as in Arrays.binarySearch.
        return -(low + 1);
    }

}
