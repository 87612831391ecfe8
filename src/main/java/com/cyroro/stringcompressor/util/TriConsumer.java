package com.cyroro.stringcompressor.util;

/**
 * Functional interface which provides a function with three input parameters which results in some side effect
 *
 * @param <T> first input parameter
 * @param <U> second input parameter
 * @param <V> third input parameter
 */
@FunctionalInterface
public interface TriConsumer<T, U, V> {
    /**
     * Executes a function with three input parameters which results in some side effect.
     *
     * @param t first input parameter
     * @param u second input parameter
     * @param v third input parameter
     */
    void accept(T t, U u, V v);
}
