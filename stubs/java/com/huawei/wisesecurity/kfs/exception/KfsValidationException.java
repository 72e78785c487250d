// Stand-in for Huawei WiseSecurity KFS (com.huawei.wisesecurity.kfs), which no registry serves.
package com.huawei.wisesecurity.kfs.exception;

public class KfsValidationException extends Exception {
    public KfsValidationException(String message) {
        super(message);
    }
}
