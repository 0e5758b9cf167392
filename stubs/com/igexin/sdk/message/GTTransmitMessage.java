/*
 * Stand-in for the Getui push SDK (com.igexin.sdk, served only from Getui's own repository, not
 * Maven Central): only the members this project calls.
 */
package com.igexin.sdk.message;

/** A pass-through message pushed to the app. */
public class GTTransmitMessage {

    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    /** The bytes the sender pushed. */
    public byte[] getPayload() {
        return payload;
    }
}
