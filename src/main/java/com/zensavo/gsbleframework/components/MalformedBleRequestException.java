package com.zensavo.gsbleframework.components;

/**
 * Thrown when a request names an unknown appliance or carries a malformed frame.
 */
public class MalformedBleRequestException extends Exception {

    public MalformedBleRequestException(String message) {
        super(message);
    }
}
