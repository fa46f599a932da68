// Stand-in for Firebase Authentication's user (see FirebaseAuth): a verification mail counts as followed
// once it is sent, so the next reload() finds the email verified.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private boolean verificationSent;
    private boolean emailVerified;

    public Task<Void> sendEmailVerification() {
        verificationSent = true;
        return Tasks.forResult(null);
    }

    public Task<Void> reload() {
        emailVerified = verificationSent;
        return Tasks.forResult(null);
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }
}
