/*
 * Callback that gets either a JSON string through onfull or an error message through onError.
 */
package com.galtetec.loginsdk.callback;

public interface UserTokenInterface {
    void onfull(String json);

    void onError(String error);
}
