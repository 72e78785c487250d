/*
 * Gives an asynchronous call's value to onSuccess or its failure to onError.
 */
package core;

/**
 * Receives the result of an asynchronous call: a value, or the error it failed with.
 */
public interface Callback2<T, E> {
    void onSuccess(T value);

    void onError(E error);
}
