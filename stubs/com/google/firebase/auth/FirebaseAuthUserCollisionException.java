// Stand-in for Firebase Authentication's error for an email that already has an account (see FirebaseAuth).
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends Exception {
    public FirebaseAuthUserCollisionException(String message) {
        super(message);
    }
}
