/*
 * Callback with a single argument-free method, cancel, that returns nothing.
 */
package com.galtetec.loginsdk.callback;

public interface DialogCancelInterface {
    void cancel();
}
