package com.talsano.surveys;

/**
 * Null-safe equality for the condition toggles.
 */
public final class ObjectsUtils {
    private ObjectsUtils() {
    }

    public static boolean equals(Object a, Object b) {
        // Two nulls are equal, and a null never equals a non-null.
        return a == b || (a != null && a.equals(b));
    }
}
