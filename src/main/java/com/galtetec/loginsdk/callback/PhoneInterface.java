package com.galtetec.loginsdk.callback;

public interface PhoneInterface {
    /**
     * The SMS code was sent; phoneValidation can be called with it.
     */
    void onfull();

    /**
     * Sending the SMS code failed, so there is no code to check.
     */
    void onError(String error);
}
