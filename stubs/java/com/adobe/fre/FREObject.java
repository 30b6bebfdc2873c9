package com.adobe.fre;

/**
 * Stand-in for Adobe AIR's FREObject (the AIR runtime is not served here): an ActionScript value
 * handed to a function, a string or a boolean; reading it as the other type throws.
 */
public class FREObject {
    private final Object value;

    private FREObject(Object value) {
        this.value = value;
    }

    public static FREObject newObject(String value) {
        return new FREObject(value);
    }

    public static FREObject newObject(boolean value) {
        return new FREObject(value);
    }

    public String getAsString() {
        if (!(value instanceof String)) {
            throw new IllegalStateException("not a String: " + value);
        }
        return (String) value;
    }

    public boolean getAsBool() {
        if (!(value instanceof Boolean)) {
            throw new IllegalStateException("not a Boolean: " + value);
        }
        return (Boolean) value;
    }
}
