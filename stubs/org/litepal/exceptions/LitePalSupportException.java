/*
 * Stand-in for the LitePal ORM library (org.litepal), which Maven Central does not serve: only the
 * members this project calls. Thrown when the stand-in's database work fails.
 */
package org.litepal.exceptions;

/**
 * Unchecked, as callers catch it around calls that declare nothing.
 */
public class LitePalSupportException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public LitePalSupportException(String message, Throwable cause) {
        super(message, cause);
    }
}
