package com.cyroro.stringcompressor.bulk;

import com.cyroro.stringcompressor.AsciiCompressor;
import com.cyroro.stringcompressor.util.TriConsumer;

import java.util.List;
import java.util.stream.IntStream;

/**
 * Record which holds a reference to {@link AsciiCompressor} and the given compression target.
 * Result of compression is written into given compression target.<br>
 */
public record BulkCompressor(AsciiCompressor compressor, byte[][] destination) {

    /**
     * Triggers the compression of all given non-compressed Strings and stores the result in the given
     * {@link BulkCompressor#destination()}.
     *
     * @param source           To Compress data
     * @param destinationStart start index in  {@link BulkCompressor#destination()} where compressed data will be stored
     * @param callback         Callback which is executed per successfully compressed String
     *                         It gives the index of given String, the String to compress and the compressed data
     *                         in byte[] representation. You can use this to use compressed data immediately.
     *                         You should avoid updating your source here as this can produce undefined behaviour due to
     *                         parallel call.
     */
    public void bulkCompress(byte[][] source, int destinationStart, TriConsumer<Integer, byte[], byte[]> callback) {
        // Indexes run over destination, not source. destination needs at least source.length +
        // destinationStart slots. Tasks run in parallel, so callbacks arrive in no fixed order.
        // Each destination slot is written by exactly one task.
        IntStream.range(destinationStart, source.length + destinationStart).parallel().forEach(i -> {
            // Maps back to the source position. For example, destinationStart 10 and i 12 read
            // source[2].
            int adjustedIndex = i - destinationStart;
            byte[] string = source[adjustedIndex];
            byte[] compressed = compressor.compress(string);
            destination[i] = compressed;
            if (callback != null) {
                callback.accept(adjustedIndex, string, compressed);
            }
            // Clearing happens only after the callback, so the callback still receives the
            // original String.
            if (!compressor.isPreserveOriginal()) {
                source[adjustedIndex] = null;
            }
        });
    }

    /**
     * Triggers the compression of all given non-compressed Strings and stores the result in the given
     * {@link BulkCompressor#destination()}.
     *
     * @param source           To Compress data
     * @param destinationStart start index in  {@link BulkCompressor#destination()} where compressed data will be stored
     * @param callback         Callback which is executed per successfully compressed String
     *                         It gives the index of given String, the String to compress and the compressed data
     *                         in byte[] representation. You can use this to use compressed data immediately.
     *                         You should avoid updating your source here as this can produce undefined behaviour due to
     *                         parallel call.
     */
    public void bulkCompress(String[] source, int destinationStart, TriConsumer<Integer, String, byte[]> callback) {
        // Same layout as the byte[][] variant: destination needs source.length + destinationStart
        // slots, and callbacks arrive in no fixed order.
        IntStream.range(destinationStart, source.length + destinationStart).parallel().forEach(i -> {
            int adjustedIndex = i - destinationStart;
            String string = source[adjustedIndex];
            byte[] compressed = compressor.compress(string);
            destination[i] = compressed;
            if (callback != null) {
                callback.accept(adjustedIndex, string, compressed);
            }
            // The original is cleared after the callback, so the callback still sees it.
            if (!compressor.isPreserveOriginal()) {
                source[adjustedIndex] = null;
            }
        });
    }

    /** Triggers the compression of all given non-compressed Strings and stores the result in the given
     * {@link BulkCompressor#destination()}.
     *
     * @param source           To Compress data
     * @param destinationStart start index in  {@link BulkCompressor#destination()} where compressed data will be stored
     * @param callback         Callback which is executed per successfully compressed String
     *                         It gives the index of given String, the String to compress and the compressed data
     *                         in byte[] representation. You can use this to use compressed data immediately.
     *                         You should avoid updating your source here as this can produce undefined behaviour due to
     *                         parallel call.
     */
    public void bulkCompress(List<String> source, int destinationStart, TriConsumer<Integer, String, byte[]> callback) {
        // Same as the array variants. source.size() is read once, so the list must not change size
        // while this runs.
        IntStream.range(destinationStart, source.size() + destinationStart).parallel().forEach(i -> {
            int adjustedIndex = i - destinationStart;
            String string = source.get(adjustedIndex);
            byte[] compressed = compressor.compress(string);
            destination[i] = compressed;
            if (callback != null) {
                callback.accept(adjustedIndex, string, compressed);
            }
            if (!compressor.isPreserveOriginal()) {
                // This needs a List that supports set. Otherwise it throws
                // UnsupportedOperationException.
                source.set(adjustedIndex, null);
            }
        });
    }
}
