package com.cyroro.stringcompressor.exception;

/**
 * Signals that a character is not supported and cannot be compressed
 */
public class CharacterNotSupportedException extends RuntimeException {

    /**
     * Unchecked, so compress methods need no throws clause.
     */
    public CharacterNotSupportedException(String message) {
        super(message);
    }
}
