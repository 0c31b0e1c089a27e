package com.helper.json;

/**
 * A checked exception that carries only an optional message.
 */
public class SameJsonVersionException extends Exception {

    //Parameterless Constructor
    public SameJsonVersionException() {

    }

    //Constructor that accepts a message
    public SameJsonVersionException(String message)
    {
        super(message);
    }
}
