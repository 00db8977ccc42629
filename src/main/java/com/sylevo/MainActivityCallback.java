package com.sylevo;

/**
 * Marks a callback of the game's main activity; TlSdk keeps a list of them.
 */
public interface MainActivityCallback {
}
