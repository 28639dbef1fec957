// Stand-in for Cloud Firestore, which no registry here serves (see README.md).
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import com.google.firebase.standin.ObjectMapper;

import java.util.Map;

/** A document's data as it was read; a document that does not exist has no data. */
public class DocumentSnapshot {
    private final String path;
    private final Map<String, Object> data;

    DocumentSnapshot(String path, Map<String, Object> data) {
        this.path = path;
        this.data = data;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public DocumentReference getReference() {
        return new DocumentReference(path);
    }

    public boolean exists() {
        return data != null;
    }

    /** A copy of the fields, or null if the document does not exist. */
    public Map<String, Object> getData() {
        return FirebaseFirestore.copy(data);
    }

    /** The field's value (a dotted path reaches into maps), or null. */
    public Object get(String field) {
        return data == null ? null : ObjectMapper.plain(FirebaseFirestore.field(data, field));
    }

    public String getString(String field) {
        return (String) get(field);
    }

    public Long getLong(String field) {
        Number value = (Number) get(field);
        return value == null ? null : value.longValue();
    }

    public Double getDouble(String field) {
        Number value = (Number) get(field);
        return value == null ? null : value.doubleValue();
    }

    public Timestamp getTimestamp(String field) {
        return (Timestamp) get(field);
    }

    /** The document as an object of the class, through its setters and public fields; null if it does not exist. */
    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : ObjectMapper.toObject(data, valueType);
    }

    @Override
    public String toString() {
        return "DocumentSnapshot{key=" + path + ", data=" + data + "}";
    }
}
