package com.cyroro.stringcompressor.search;

/**
 * Base class of the binary searches over sorted compressed data, which compare the key without unpacking the data.
 * <p/>
 * Entries must be sorted as their decoded Strings, with null entries only at the end.
 */
public abstract class BaseBinarySearch {

    /**
     * Data which is the target of the search.
     */
    protected final byte[][] compressedData;
    /**
     * Signals if search is done in prefix mode, where any entry which starts with the key is a hit.
     */
    protected final boolean prefixSearch;
    /**
     * Charset which was used for compression of the data.
     */
    protected final byte[] charset;

    /**
     * Binary Search over compressed data.
     *
     * @param compressedData Data which should be the target of the search
     * @param prefixSearch   Signals if search should be done in prefix or full mode
     * @param charset        Charset which must be used for decompression of search result data
     */
    protected BaseBinarySearch(byte[][] compressedData, boolean prefixSearch, byte[] charset) {
        // The caller's array is kept by reference, so later changes to it show in the search.
        this.compressedData = compressedData;
        // In prefix mode the key itself need not be an entry.
        this.prefixSearch = prefixSearch;
        // Must be the charset the data was compressed with, else the indexes stand for other
        // characters.
        this.charset = charset;
    }

    /**
     * Searches the given key in the compressed data.
     *
     * @param key ASCII String to search in byte[] representation
     * @return index of the hit, else -(insertion point + 1) as in java.util.Arrays.binarySearch
     */
    public abstract int search(byte[] key);
}
