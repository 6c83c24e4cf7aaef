package com.solrelia.smartmedic;

// Thrown when an update needs the network and none is connected.
public class NetworkNotAvailableException extends RuntimeException {
    public NetworkNotAvailableException(String message) {
        super(message);
    }
}
