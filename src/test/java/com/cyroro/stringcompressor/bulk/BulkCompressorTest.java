/*
 * Checks bulk compression from byte arrays, String arrays and Lists with a 4-bit compressor, once
 * clearing the source and once keeping it. Each test builds a destination with START unused slots
 * in front, records every callback in a map keyed by index and hands both to assertBulk, which
 * compares each entry with single-item compression. The map is concurrent so that recording stays
 * correct if calls arrive from several threads.
 */
package com.cyroro.stringcompressor.bulk;

import com.cyroro.stringcompressor.AsciiCompressor;
import com.cyroro.stringcompressor.FourBitAsciiCompressor;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.IntFunction;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

class BulkCompressorTest {

    /**
     * The words cover an even length, an odd length and the empty String: in 4 bits "12" is 1 pair
     * byte plus flag 0 (2 bytes), "345" is 1 pair byte, 1 byte for '5' and flag 1 (3 bytes), and
     * "" is the flag byte alone.
     */
    private static final String[] WORDS = {"12", "345", ""};
    // Example: destinationStart 2 puts WORDS[0] into destination[2].
    private static final int START = 2;

    @Test
    void bulkCompressByteArrays() {
        // A fresh compressor, source and destination are built for each mode, because a
        // non-preserving run may clear source slots.
        for (boolean preserve : new boolean[]{false, true}) {
            AsciiCompressor compressor = new FourBitAsciiCompressor(preserve);
            byte[][] source = new byte[WORDS.length][];
            for (int i = 0; i < WORDS.length; i++) {
                source[i] = WORDS[i].getBytes(StandardCharsets.US_ASCII);
            }
            // The shallow copy keeps the original array references, so identity can still be
            // checked and the expected bytes recomputed after the source slots are cleared.
            byte[][] originals = source.clone();
            // Five slots: indexes 0 and 1 stay null, and the three words go to 2 to 4.
            byte[][] destination = new byte[START + WORDS.length][];
            Map<Integer, Object[]> calls = new ConcurrentHashMap<>();
            new BulkCompressor(compressor, destination)
                    .bulkCompress(source, START, (i, s, c) -> calls.put(i, new Object[]{s, c}));
            // The lambda reads the source slot after the call, so it sees null where the entry was
            // cleared.
            assertBulk(compressor, originals, i -> source[i], destination, calls);
        }
    }

    @Test
    void bulkCompressStrings() {
        for (boolean preserve : new boolean[]{false, true}) {
            AsciiCompressor compressor = new FourBitAsciiCompressor(preserve);
            // The constant is cloned so that clearing never touches WORDS, which the expectations
            // and the other tests still read.
            String[] source = WORDS.clone();
            byte[][] destination = new byte[START + WORDS.length][];
            Map<Integer, Object[]> calls = new ConcurrentHashMap<>();
            new BulkCompressor(compressor, destination)
                    .bulkCompress(source, START, (i, s, c) -> calls.put(i, new Object[]{s, c}));
            assertBulk(compressor, WORDS, i -> source[i], destination, calls);
        }
    }

    @Test
    void bulkCompressList() {
        for (boolean preserve : new boolean[]{false, true}) {
            AsciiCompressor compressor = new FourBitAsciiCompressor(preserve);
            // List.of alone is immutable and rejects nulls, so it is copied into an ArrayList,
            // whose slots can be set to null.
            List<String> source = new ArrayList<>(List.of(WORDS));
            byte[][] destination = new byte[START + WORDS.length][];
            Map<Integer, Object[]> calls = new ConcurrentHashMap<>();
            new BulkCompressor(compressor, destination)
                    .bulkCompress(source, START, (i, s, c) -> calls.put(i, new Object[]{s, c}));
            assertBulk(compressor, WORDS, source::get, destination, calls);
        }
    }

    // Entry i lands at START + i and equals what compress gives; the callback got i, the original and that entry;
    // the source keeps the original only when the compressor preserves it.
    private static void assertBulk(AsciiCompressor compressor, Object[] originals, IntFunction<Object> source,
                                   byte[][] destination, Map<Integer, Object[]> calls) {
        for (int i = 0; i < originals.length; i++) {
            // The pattern match picks the compress overload that matches the type of the original.
            byte[] expected = originals[i] instanceof String string
                    ? compressor.compress(string) : compressor.compress((byte[]) originals[i]);
            assertArrayEquals(expected, destination[START + i]);
            assertSame(originals[i], calls.get(i)[0]);
            assertSame(destination[START + i], calls.get(i)[1]);
            // A cleared slot must be null, and a kept one must be the very same object.
            assertSame(compressor.isPreserveOriginal() ? originals[i] : null, source.apply(i));
        }
    }
}
