// Stand-in for Huawei WiseSecurity KFS (com.huawei.wisesecurity.kfs), which no registry serves.
package com.huawei.wisesecurity.kfs.exception;

public class CodecException extends Exception {
    public CodecException(String message) {
        super(message);
    }
}
