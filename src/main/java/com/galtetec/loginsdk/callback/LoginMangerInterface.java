package com.galtetec.loginsdk.callback;

/**
 * Unlike the other login callbacks, an error here carries a numeric code as well as the message.
 */
public interface LoginMangerInterface {
    void onfull(String json);

    /**
     * @param code 1 when the sign-in failed, 2 when binding failed
     */
    void onError(int code, String error);
}
