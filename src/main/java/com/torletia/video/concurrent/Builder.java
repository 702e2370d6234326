/*
 * Defines a generic factory whose build method produces a T.
 */
package com.torletia.video.concurrent;

public interface Builder<T> {
    T build();
}
