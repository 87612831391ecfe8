package com.cyroro.stringcompressor.search;

import com.cyroro.stringcompressor.FourBitAsciiCompressor;

/**
 * Binary Search for {@link FourBitAsciiCompressor} compressed data.
 * <p/>
 * {@link BaseBinarySearch}
 */
public final class FourBitBinarySearch extends BaseBinarySearch {

    /**
     * Binary Search for 4Bit data.
     *
     * @param compressedData Data which should be the target of the search
     * @param prefixSearch   Signals if search should be done in prefix or full mode
     * @see BaseBinarySearch#BaseBinarySearch(byte[][], boolean, byte[])
     */
    public FourBitBinarySearch(byte[][] compressedData, boolean prefixSearch) {
        super(compressedData, prefixSearch, FourBitAsciiCompressor.DEFAULT_4BIT_CHARSET);
    }

    /**
     * Binary Search for 4Bit data.
     *
     * @param compressedData Data which should be the target of the search
     * @param prefixSearch   Signals if search should be done in prefix or full mode
     * @param charset        Charset which must be used for decompression of search result data
     */
    public FourBitBinarySearch(byte[][] compressedData, boolean prefixSearch, byte[] charset) {
        super(compressedData, prefixSearch, charset);
    }

    /**
     * This search is heavily based on java.util.Arrays.binarySearch0()
     */
    @Override
    public int search(byte[] key) {
        int dataLength = compressedData.length;
        // Empty data returns -1, which is insertion point 0.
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
            if (compStr != null) {
                int cLenMinus = compStr.length - 1;
                int odd;
                int dLen;
                if (cLenMinus >= 0) {
                    // A last byte of 1 means the byte before it holds one extra character,
                    // unpacked.
                    odd = compStr[cLenMinus];
                    if (odd == 1) {
                        cLenMinus--;
                        // Example: length 4 with flag 1 leaves 2 packed bytes, giving 2 * 2 + 1 =
                        // 5 characters.
                        dLen = (cLenMinus << 1) + 1;
                    } else {
                        dLen = cLenMinus << 1;
                    }
                } else {
                    // An empty array decodes to an empty string.
                    odd = 0;
                    dLen = 0;
                }

                int j = 0;
                for (int i = 0; i < cLenMinus && j < keyLen; i++) {
                    byte bite = compStr[i];
                    // The high nibble comes first. The low nibble is compared only while the key
                    // still has characters.
                    if ((cmp = charset[(bite & 0xF0) >> 4] - key[j++]) != 0
                            || (j < keyLen && ((cmp = charset[bite & 0x0F] - key[j++]) != 0))) {
                        break;
                    }
                }
                // The odd trailing character is a whole byte used directly as the charset index.
                if (cmp == 0 && odd == 1 && j < keyLen) {
                    cmp = charset[compStr[cLenMinus]] - key[j];
                }

                if (cmp == 0) {
                    if (prefixSearch && keyLen <= dLen) {
                        return mid;
                    }
                    // The common part is equal, so the shorter string sorts first.
                    cmp = dLen - keyLen;
                }
            } else {
                // A null entry compares greater than any key, so nulls must be at the end of the
                // data.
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
