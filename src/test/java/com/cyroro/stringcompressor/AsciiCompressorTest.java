package com.cyroro.stringcompressor;

import com.cyroro.stringcompressor.exception.CharacterNotSupportedException;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.assertThrows;

class AsciiCompressorTest {

    @Test
    void characterOutsideTheCharsetThrows() {
        // preserveOriginal only affects bulk compression, not compress.
        AsciiCompressor compressor = new SixBitAsciiCompressor(false);
        // Lower-case letters are ASCII, but not in the 6-bit default charset.
        assertThrows(CharacterNotSupportedException.class,
                () -> compressor.compress("Ab".getBytes(StandardCharsets.US_ASCII)));
        // Non-ASCII bytes are negative. Example: 'Á' in Latin-1 is 0xC1, whose low 7 bits would read as 'A'.
        assertThrows(CharacterNotSupportedException.class,
                () -> compressor.compress("Á".getBytes(StandardCharsets.ISO_8859_1)));
        // 'É' must not be turned into '?', which the charset holds.
        assertThrows(CharacterNotSupportedException.class, () -> compressor.compress("É"));
    }
}
