// Stand-in for Firebase Authentication's user (not available here).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.Base64;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseUser {
    final String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    final Set<String> providers = new HashSet<>();
    String email;
    String phoneNumber;

    FirebaseUser() {
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * No provider here hands over a profile, so there is no display name.
     */
    public String getDisplayName() {
        return null;
    }

    public String getProviderId() {
        return "firebase";
    }

    public String getTenantId() {
        return null;
    }

    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        return FirebaseAuth.getInstance().link(this, credential);
    }

    public Task<AuthResult> unlink(String providerId) {
        return FirebaseAuth.getInstance().unlink(this, providerId);
    }

    /**
     * A token made from the uid and the time it was issued.
     */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        // Not a signed JWT as Firebase issues, and forceRefresh is ignored.
        String token = Base64.getEncoder().encodeToString((uid + "." + System.currentTimeMillis()).getBytes());
        return Task.forResult(new GetTokenResult(token));
    }
}
