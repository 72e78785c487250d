// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry serves.
package com.google.firebase.remoteconfig;

import com.google.firebase.FirebaseException;

public class FirebaseRemoteConfigException extends FirebaseException {
    /**
     * Only UNKNOWN here; Firebase's enum has further codes.
     */
    public enum Code {
        UNKNOWN
    }

    private final Code code;

    public FirebaseRemoteConfigException(String message, Code code) {
        super(message);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
