package com.galtetec.loginsdk.bean;

/**
 * The signed-in Firebase user's profile and the stored login type.
 */
public class FirbaseUserInfo {
    private String email;
    private String phone;
    private String uid;
    private String displayName;
    private String type;

    /**
     * Values are kept as given, so a null stays null, unlike LoginNetwork, which writes "0".
     */
    public FirbaseUserInfo(String email, String phone, String uid, String displayName, String type) {
        this.email = email;
        this.phone = phone;
        this.uid = uid;
        this.displayName = displayName;
        this.type = type;
    }
}
