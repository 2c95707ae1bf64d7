package com.game.sdk.model;

/**
 * The service token and local id read from ClientProvider; either may be null.
 */
public class ServiceHandle {
    private final String serviceToken;
    private final String localId;

    public ServiceHandle(String serviceToken, String localId) {
        this.serviceToken = serviceToken;
        this.localId = localId;
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public String getLocalId() {
        return localId;
    }
}
