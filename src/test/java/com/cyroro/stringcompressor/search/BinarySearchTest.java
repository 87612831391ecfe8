/*
 * Checks the 4-, 5- and 6-bit binary searches on compressed sorted words against
 * Arrays.binarySearch on the plain words. Each test loops over the widths, compresses a word list
 * with the matching compressor, builds the matching search and compares results for present words,
 * absent keys that sort right next to them, prefix keys, a custom charset and trailing null slots.
 * The bit width minus 4 indexes the word and charset tables, so 5 bits selects row 1.
 */
package com.cyroro.stringcompressor.search;

import com.cyroro.stringcompressor.AsciiCompressor;
import com.cyroro.stringcompressor.FiveBitAsciiCompressor;
import com.cyroro.stringcompressor.FourBitAsciiCompressor;
import com.cyroro.stringcompressor.SixBitAsciiCompressor;
import com.cyroro.stringcompressor.exception.CharacterNotSupportedException;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BinarySearchTest {

    private static final int[] WIDTHS = {4, 5, 6};
    private static final byte[][] DEFAULT_CHARSETS = {FourBitAsciiCompressor.DEFAULT_4BIT_CHARSET,
            FiveBitAsciiCompressor.DEFAULT_5BIT_CHARSET, SixBitAsciiCompressor.DEFAULT_6BIT_CHARSET};
    // Sorted words of each width. Their lengths cover both flag values: in 5 bits, 2 and 5 characters read as one
    // more, in 6 bits 3 characters do.
    private static final String[][] WORDS = {
            {"", "+1", "-5", "1", "12", "123", "1234", "12345", "9"},
            {"", "A", "AB", "ABC", "ABCDE", "B", "Z'"},
            {"", "1", "A", "A1", "A1B", "A1BC", "_"}};
    /**
     * The 16 lower-case letters fit even the 4-bit limit, and none of them is in any default
     * charset.
     */
    private static final byte[] CUSTOM_CHARSET = "abcdefghijklmnop".getBytes(StandardCharsets.US_ASCII);
    /**
     * The lengths 0, 1, 2, 3 and 5 cover odd and even counts for 4 bits and both flag values for 5
     * and 6 bits.
     */
    private static final String[] CUSTOM_WORDS = {"", "a", "ab", "abc", "abcde", "p"};

    @Test
    void compressedWordsAreFoundAsArraysBinarySearchFindsThem() {
        for (int bits : WIDTHS) {
            String[] words = WORDS[bits - 4];
            // The slot count equals the word count, so there are no null entries here.
            byte[][] data = compress(compressor(bits, null), words, words.length);
            assertFullSearch(search(bits, data, false, null), words, DEFAULT_CHARSETS[bits - 4]);
        }
    }

    @Test
    void prefixSearchFindsAWordStartingWithTheKey() {
        for (int bits : WIDTHS) {
            String[] words = WORDS[bits - 4];
            byte[] charset = DEFAULT_CHARSETS[bits - 4];
            BaseBinarySearch search = search(bits, compress(compressor(bits, null), words, words.length), true, null);
            for (String word : words) {
                for (int end = 0; end <= word.length(); end++) {
                    // Keys run from "" up to the word minus its last character; in place of the
                    // full word the key is the word plus the charset's last character. Example: in
                    // 5 bits, "AB" + 'Z' gives "ABZ", which no word starts with, so a negative
                    // result is expected.
                    String key = end < word.length()
                            ? word.substring(0, end) : word + (char) charset[charset.length - 1];
                    boolean started = Arrays.stream(words).anyMatch(w -> w.startsWith(key));
                    int index = search.search(ascii(key));
                    // Any hit index is accepted as long as its word starts with the key, since
                    // several words can share a prefix. Example: in 4 bits, "12" starts "12",
                    // "123", "1234" and "12345".
                    assertTrue(started ? index >= 0 && words[index].startsWith(key) : index < 0, bits + " " + key);
                }
            }
        }
    }

    @Test
    void customCharsetIsUsedByCompressorAndSearch() {
        for (int bits : WIDTHS) {
            AsciiCompressor compressor = compressor(bits, CUSTOM_CHARSET);
            byte[][] data = compress(compressor, CUSTOM_WORDS, CUSTOM_WORDS.length);
            // The charset is passed to the search as well, so compressor and search use the same
            // index mapping.
            assertFullSearch(search(bits, data, false, CUSTOM_CHARSET), CUSTOM_WORDS, CUSTOM_CHARSET);
            // The space is in every default charset, but not in the custom one.
            assertThrows(CharacterNotSupportedException.class, () -> compressor.compress(" "));
        }
    }

    @Test
    void nullEntriesAtTheEndSortAfterEveryKey() {
        for (int bits : WIDTHS) {
            String[] words = WORDS[bits - 4];
            // Two null slots trail the words. Expectations still come from the words alone, so a
            // key above the last word must report insertion point words.length. Example: in 4
            // bits, "99" must give -(9 + 1) = -10.
            byte[][] data = compress(compressor(bits, null), words, words.length + 2);
            assertFullSearch(search(bits, data, false, null), words, DEFAULT_CHARSETS[bits - 4]);
        }
    }

    // Each word is found, and the word with the charset's first or last character, or the character below the
    // first, appended gets what Arrays.binarySearch gives on the plain words. Example: "ABCDE" + (char) 31 is absent
    // and sorts right after "ABCDE", though the padded slot of "ABCDE" decodes to ' '.
    private static void assertFullSearch(BaseBinarySearch search, String[] words, byte[] charset) {
        for (String word : words) {
            // The character below the first charset character is in no charset, so the search must
            // still order keys that hold it. For the custom charset it is '`', one below 'a'.
            for (String key : new String[]{word, word + (char) charset[0], word + (char) (charset[0] - 1),
                    word + (char) charset[charset.length - 1]}) {
                assertEquals(Arrays.binarySearch(words, key), search.search(ascii(key)), key);
            }
        }
    }

    /**
     * Slots beyond words.length stay null.
     */
    private static byte[][] compress(AsciiCompressor compressor, String[] words, int slots) {
        byte[][] data = new byte[slots][];
        for (int i = 0; i < words.length; i++) {
            data[i] = compressor.compress(words[i]);
        }
        return data;
    }

    /**
     * All compressors keep the source; the flag plays no part in single compress calls. The
     * default branch serves width 6.
     */
    private static AsciiCompressor compressor(int bits, byte[] charset) {
        return switch (bits) {
            case 4 -> charset == null ? new FourBitAsciiCompressor(true) : new FourBitAsciiCompressor(charset, true);
            case 5 -> charset == null ? new FiveBitAsciiCompressor(true) : new FiveBitAsciiCompressor(charset, true);
            default -> charset == null ? new SixBitAsciiCompressor(true) : new SixBitAsciiCompressor(charset, true);
        };
    }

    /**
     * A null charset selects the two-argument constructors; otherwise the custom charset is passed
     * to the search.
     */
    private static BaseBinarySearch search(int bits, byte[][] data, boolean prefix, byte[] charset) {
        return switch (bits) {
            case 4 -> charset == null
                    ? new FourBitBinarySearch(data, prefix) : new FourBitBinarySearch(data, prefix, charset);
            case 5 -> charset == null
                    ? new FiveBitBinarySearch(data, prefix) : new FiveBitBinarySearch(data, prefix, charset);
            default -> charset == null
                    ? new SixBitBinarySearch(data, prefix) : new SixBitBinarySearch(data, prefix, charset);
        };
    }

    private static byte[] ascii(String string) {
        return string.getBytes(StandardCharsets.US_ASCII);
    }
}
