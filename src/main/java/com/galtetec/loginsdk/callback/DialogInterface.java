/*
 * Callback that gets either a JSON string through onfull or an error message through onError.
 */
package com.galtetec.loginsdk.callback;

public interface DialogInterface {
    void onfull(String json);

    void onError(String error);
}
