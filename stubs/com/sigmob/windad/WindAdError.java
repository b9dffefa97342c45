/*
 * Stand-in for the Sigmob ad SDK (com.sigmob.windad): an error handed to the load and play error
 * callbacks.
 */
package com.sigmob.windad;

public class WindAdError {

    private final String message;

    public WindAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
