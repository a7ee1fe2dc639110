// Stand-in for Firebase Authentication (not available here): accounts live in memory for the
// process, keyed by e-mail, phone number or provider token; results reach listeners at once.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /**
     * Always makes a new user here, while Firebase returns the signed-in anonymous user if there
     * is one.
     */
    public Task<AuthResult> signInAnonymously() {
        return signIn(new FirebaseUser());
    }

    /**
     * Any e-mail and password are accepted here, while Firebase rejects a malformed address or a
     * password under six characters.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (passwords.containsKey(email)) {
            return failure("The email address is already in use by another account.");
        }
        FirebaseUser user = new FirebaseUser();
        user.email = email;
        passwords.put(email, password);
        accounts.put("password:" + email, user);
        return signIn(user);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!passwords.containsKey(email)) {
            return failure("There is no user record corresponding to this identifier.");
        }
        if (!passwords.get(email).equals(password)) {
            return failure("The password is invalid or the user does not have a password.");
        }
        return signIn(accounts.get("password:" + email));
    }

    /**
     * Signs in the account that the credential belongs to, making a new one for an unknown token
     * or phone number; a phone credential must carry the code that was sent.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String key = keyOf(credential);
        if (key == null) {
            return failure("The sms verification code used to create the phone auth credential is invalid.");
        }
        FirebaseUser user = accounts.get(key);
        if (user == null) {
            user = new FirebaseUser();
            if (credential instanceof PhoneAuthCredential) {
                user.phoneNumber = key.substring(key.indexOf(':') + 1);
            }
            user.providers.add(credential.provider);
            accounts.put(key, user);
        }
        return signIn(user);
    }

    Task<AuthResult> link(FirebaseUser user, AuthCredential credential) {
        String key = keyOf(credential);
        FirebaseUser owner = accounts.get(key);
        if (key == null || (owner != null && owner != user)) {
            return failure("This credential is already associated with a different user account.");
        }
        accounts.put(key, user);
        user.providers.add(credential.provider);
        return Task.forResult(new AuthResult(user));
    }

    Task<AuthResult> unlink(FirebaseUser user, String providerId) {
        if (!user.providers.remove(providerId)) {
            return failure("User was not linked to an account with the given provider.");
        }
        accounts.keySet().removeIf(key -> key.startsWith(providerId + ":") && accounts.get(key) == user);
        return Task.forResult(new AuthResult(user));
    }

    private static String keyOf(AuthCredential credential) {
        if (credential instanceof PhoneAuthCredential) {
            String phone = PhoneAuthProvider.phoneNumberFor((PhoneAuthCredential) credential);
            return phone == null ? null : credential.provider + ":" + phone;
        }
        return credential == null ? null : credential.provider + ":" + credential.token;
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        currentUser = user;
        return Task.forResult(new AuthResult(user));
    }

    /**
     * Every failure is a plain FirebaseException here, not one of the FirebaseAuthException
     * subclasses Firebase uses, such as FirebaseAuthUserCollisionException.
     */
    private static Task<AuthResult> failure(String message) {
        return Task.forException(new FirebaseException(message));
    }
}
