// Stand-in for Huawei WiseSecurity KFS (com.huawei.wisesecurity.kfs), which no registry serves.
package com.huawei.wisesecurity.kfs.exception;

public class CryptoException extends Exception {
    public CryptoException(String message) {
        super(message);
    }
}
