package com.dalleria.mvaccine.crypto;

// A server connection that failed.
public class ConnectionException extends Exception {
    public ConnectionException(String message) {
        super(message);
    }
}
