import com.cyroro.stringcompressor.FiveBitAsciiCompressor;
import com.cyroro.stringcompressor.bulk.BulkCompressor;
import com.cyroro.stringcompressor.search.FiveBitBinarySearch;

import java.nio.charset.StandardCharsets;

/**
 * Bulk-compresses a few sorted words into 5 bits a character and searches them without unpacking.
 * Run after the build: java -cp target/classes examples/Example.java
 */
public class Example {

    /**
     * Runs the example.
     *
     * @param args unused
     */
    public static void main(String[] args) {
        // Sorted as Strings, as the binary search needs, and made only of upper-case letters from
        // the default 5-bit charset.
        String[] words = {"AMSTERDAM", "BERLIN", "LISBON", "LONDON", "MADRID", "PARIS", "ROME"};
        byte[][] compressed = new byte[words.length][];
        // true keeps words intact, which the loop below still reads after compressing.
        BulkCompressor bulk = new BulkCompressor(new FiveBitAsciiCompressor(true), compressed);
        bulk.bulkCompress(words, 0, null);
        for (int i = 0; i < words.length; i++) {
            // Example: "AMSTERDAM" is 9 characters of 5 bits, 45 bits in 6 bytes, plus the flag
            // byte, 7 bytes.
            System.out.println(i + " " + words[i] + ": " + words[i].length() + " bytes -> "
                    + compressed[i].length + " bytes");
        }

        FiveBitBinarySearch wordSearch = new FiveBitBinarySearch(compressed, false);
        System.out.println("LONDON found at " + wordSearch.search("LONDON".getBytes(StandardCharsets.US_ASCII)));
        // In prefix mode MADRID, index 4, is a hit because it starts with MAD.
        FiveBitBinarySearch prefixSearch = new FiveBitBinarySearch(compressed, true);
        System.out.println("Prefix MAD found at " + prefixSearch.search("MAD".getBytes(StandardCharsets.US_ASCII)));
    }
}
