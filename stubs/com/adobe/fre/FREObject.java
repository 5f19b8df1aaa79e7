// Stand-in for Adobe AIR's extension API (com.adobe.fre), which no registry serves: an ActionScript
// value. Plain: it just holds the value; reading it as another type throws FRETypeMismatchException.
package com.adobe.fre;

public class FREObject {
    private final Object value;

    private FREObject(Object value) {
        this.value = value;
    }

    /**
     * This never throws FREWrongThreadException, unlike AIR's newObject, so any thread can create
     * values.
     */
    public static FREObject newObject(String value) {
        return new FREObject(value);
    }

    public static FREObject newObject(int value) {
        return new FREObject(value);
    }

    public static FREObject newObject(boolean value) {
        return new FREObject(value);
    }

    public static FREObject newObject(double value) {
        return new FREObject(value);
    }

    public String getAsString() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        if (value instanceof String) return (String) value;
        throw new FRETypeMismatchException();
    }

    public int getAsInt() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        if (value instanceof Integer) return (Integer) value;
        throw new FRETypeMismatchException();
    }

    public boolean getAsBool() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        if (value instanceof Boolean) return (Boolean) value;
        throw new FRETypeMismatchException();
    }
}
