/*
 * An immutable key/value pair with value equality, so traits can be compared and kept in
 * hash-based collections.
 */
package com.talsano.surveys.traits;

import com.talsano.surveys.ObjectsUtils;

import java.util.Arrays;

/**
 * One user attribute; two traits are equal when key and value are.
 */
public final class UserTrait {
    public final String key;
    public final String value;

    public UserTrait(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }
        final UserTrait that = (UserTrait) o;
        return ObjectsUtils.equals(key, that.key) && ObjectsUtils.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal traits get equal hashes.
        // Arrays.hashCode accepts null elements.
        return Arrays.hashCode(new Object[] {key, value});
    }
}
