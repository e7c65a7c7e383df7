/*
 * Stand-in for the phone vendor's framework extension NoExtAPIException: thrown where the vendor
 * API is absent on the device.
 */
package com.hihonor.android.util;

public class NoExtAPIException extends RuntimeException {
    public NoExtAPIException(String message) {
        super(message);
    }
}
