package com.cyroro.stringcompressor.exception;

/**
 * Signals that an error occurred during bulk compression
 */
public class BulkCompressionException extends RuntimeException {

    /**
     * Signals that an error occurred during bulk compression
     * @param message The detailed message. The detail message is saved for later retrieval by the {@link #getMessage()}
     *                method.
     */
    public BulkCompressionException(String message) {
        // Unchecked, so bulk operations can throw it without declaring it.
        super(message);
    }
}
