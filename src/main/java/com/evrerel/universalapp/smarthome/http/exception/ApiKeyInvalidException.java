/*
 * Unchecked exception that only carries a message string, passed straight to RuntimeException.
 */
package com.evrerel.universalapp.smarthome.http.exception;

public class ApiKeyInvalidException extends RuntimeException {

    public ApiKeyInvalidException(String s) {
        super(s);
    }
}
