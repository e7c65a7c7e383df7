package com.hihonor.hnanimscene;

/**
 * Thrown when a scene name, scene file or requested parameter is invalid.
 */
public class ParameterInvalidException extends Exception {
    private static final long serialVersionUID = 1L;

    public ParameterInvalidException(String message) {
        super(message);
    }
}
