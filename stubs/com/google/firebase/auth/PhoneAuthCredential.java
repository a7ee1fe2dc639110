// Stand-in for Firebase Auth's phone credential (Firebase is not available here).
package com.google.firebase.auth;

public class PhoneAuthCredential extends AuthCredential {
    final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        super(PhoneAuthProvider.PROVIDER_ID, verificationId);
        this.smsCode = smsCode;
    }
}
