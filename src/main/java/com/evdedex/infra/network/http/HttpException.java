package com.evdedex.infra.network.http;

/**
 * An HTTP response that came back with a failure code.
 */
public class HttpException extends Exception {
    private final int code;
    private final String body;

    public HttpException(int code, String body) {
        super("HTTP " + code + (body == null ? "" : ": " + body));
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
