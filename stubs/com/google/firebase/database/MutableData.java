// Stand-in for Firebase's database library, which no registry here serves (see README.md).
package com.google.firebase.database;

import com.google.firebase.standin.ObjectMapper;

/** The data at a transaction's place, which doTransaction reads and sets. */
public class MutableData {
    private Object value;

    MutableData(Object value) {
        this.value = value;
    }

    /** The data as plain values: String, Long, Double, Boolean, Map, List, or null. */
    public Object getValue() {
        return DataSnapshot.plain(value);
    }

    public <T> T getValue(Class<T> valueType) {
        return DataSnapshot.convert(getValue(), valueType);
    }

    public void setValue(Object value) {
        this.value = FirebaseDatabase.toNode(ObjectMapper.toData(value), System.currentTimeMillis());
    }

    Object node() {
        return value;
    }
}
