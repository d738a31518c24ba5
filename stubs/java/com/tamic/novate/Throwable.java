/*
 * Stand-in for Novate's error type (com.tamic.novate.Throwable, not served): the cause and the
 * HTTP code, -1 when no reply came.
 */
package com.tamic.novate;

public class Throwable extends Exception {
    private final int code;

    public Throwable(java.lang.Throwable cause, int code) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
