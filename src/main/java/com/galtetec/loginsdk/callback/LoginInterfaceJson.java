/*
 * Sign-in callback: onfull gets a JSON string and onError gets the failure message.
 * LoginUtils.emailLogins reports through it.
 */
package com.galtetec.loginsdk.callback;

public interface LoginInterfaceJson {
    void onfull(String json);

    void onError(String error);
}
