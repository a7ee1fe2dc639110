// Stand-in for Firebase's base exception (Firebase is not available here).
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
