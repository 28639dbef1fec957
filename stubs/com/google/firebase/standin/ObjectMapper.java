// Part of the stand-in for Firebase's Firestore and Realtime Database libraries, which no registry
// here serves (see README.md): shared by them, not an API of those libraries.
package com.google.firebase.standin;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;

import java.lang.annotation.Annotation;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps objects to stored data and back, for both databases, as their class mappers do: through
 * public getters, setters and fields, named by PropertyName and left out by Exclude (Firestore's
 * and the Realtime Database's annotations alike). Stored data is made of null, String, Boolean,
 * Long, Double, Timestamp, DocumentReference, List and Map with String keys.
 */
public final class ObjectMapper {
    private static final Map<Class<?>, Map<String, Property>> PROPERTIES = new ConcurrentHashMap<>();

    private ObjectMapper() {
    }

    /** The stored form of a value from the app. FieldValue markers are kept for the store. */
    public static Object toData(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof Timestamp || value instanceof DocumentReference
                || value instanceof FieldValue) {
            return value;
        }
        // Any other Number, such as a Short or a BigDecimal, is stored here as its longValue, with
        // any fraction dropped; Firestore's mapper throws for number types other than int, long,
        // float and double.
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        // A Character is stored here as a one-letter String, where the real mappers throw and ask
        // for a String.
        if (value instanceof Character || value instanceof Enum) {
            return value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
        }
        if (value instanceof Date) {
            return new Timestamp((Date) value);
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!(entry.getKey() instanceof String)) {
                    throw new IllegalArgumentException("Maps with non-string keys are not supported");
                }
                map.put((String) entry.getKey(), toData(entry.getValue()));
            }
            return map;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                list.add(toData(item));
            }
            return list;
        }
        if (value.getClass().isArray()) {
            throw new IllegalArgumentException("Serializing Arrays is not supported, please use Lists instead");
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (Property property : properties(value.getClass()).values()) {
            if (property.getter != null || property.isPublicField()) {
                map.put(property.name, toData(property.get(value)));
            }
        }
        return map;
    }

    /** Stored data as the given type: a value class, a List or Map type, or an object with properties. */
    @SuppressWarnings("unchecked")
    public static <T> T toObject(Object data, Class<T> type) {
        return (T) convert(data, type);
    }

    private static Object convert(Object data, Type type) {
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            Class<?> raw = (Class<?>) parameterized.getRawType();
            Type[] arguments = parameterized.getActualTypeArguments();
            if (data == null) {
                return null;
            }
            if (List.class.isAssignableFrom(raw) || Collection.class == raw) {
                List<Object> list = new ArrayList<>();
                for (Object item : asList(data)) {
                    list.add(convert(item, arguments[0]));
                }
                return list;
            }
            if (Map.class.isAssignableFrom(raw)) {
                Map<String, Object> map = new HashMap<>();
                for (Map.Entry<String, Object> entry : asMap(data).entrySet()) {
                    map.put(entry.getKey(), convert(entry.getValue(), arguments[1]));
                }
                return map;
            }
            return convert(data, raw);
        }
        if (type instanceof WildcardType) {
            return convert(data, ((WildcardType) type).getUpperBounds()[0]);
        }
        if (type instanceof GenericArrayType || !(type instanceof Class)) {
            return data;
        }
        Class<?> cls = (Class<?>) type;
        if (data == null) {
            return null;
        }
        if (cls == Object.class) {
            return plain(data);
        }
        if (cls == String.class) {
            if (data instanceof String) {
                return data;
            }
            throw mismatch(data, cls);
        }
        // intValue() narrows a stored long or double with no range check, so 3000000000 comes back
        // as -1294967296 and 2.9 as 2; Firestore's mapper throws for values outside the int range
        // instead of wrapping.
        if (cls == Integer.class || cls == int.class) {
            return number(data, cls).intValue();
        }
        if (cls == Long.class || cls == long.class) {
            return number(data, cls).longValue();
        }
        if (cls == Double.class || cls == double.class) {
            return number(data, cls).doubleValue();
        }
        if (cls == Float.class || cls == float.class) {
            return number(data, cls).floatValue();
        }
        // Stored numbers become shorts here through shortValue, whereas the real mappers refuse to
        // deserialize to short.
        if (cls == Short.class || cls == short.class) {
            return number(data, cls).shortValue();
        }
        if (cls == Boolean.class || cls == boolean.class) {
            if (data instanceof Boolean) {
                return data;
            }
            throw mismatch(data, cls);
        }
        if (cls == Timestamp.class || cls == Date.class) {
            if (data instanceof Timestamp) {
                return cls == Date.class ? ((Timestamp) data).toDate() : data;
            }
            throw mismatch(data, cls);
        }
        if (cls == DocumentReference.class) {
            if (data instanceof DocumentReference) {
                return data;
            }
            throw mismatch(data, cls);
        }
        if (cls.isEnum()) {
            for (Object constant : cls.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(data)) {
                    return constant;
                }
            }
            throw new IllegalArgumentException("Could not find enum value of " + cls.getName() + " for value \"" + data + "\"");
        }
        if (List.class.isAssignableFrom(cls) || cls == Collection.class) {
            return plain(asList(data));
        }
        if (Map.class.isAssignableFrom(cls)) {
            return plain(asMap(data));
        }
        if (!(data instanceof Map)) {
            throw mismatch(data, cls);
        }
        return bean(asMap(data), cls);
    }

    private static Object bean(Map<String, Object> data, Class<?> cls) {
        Object instance;
        try {
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            instance = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Class " + cls.getName()
                    + " does not define a no-argument constructor.", e);
        }
        Map<String, Property> properties = properties(cls);
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            Property property = properties.get(entry.getKey());
            // A stored key that matches no property is skipped silently here; the real mappers log
            // a warning, or throw when the class is annotated with ThrowOnExtraProperties.
            if (property != null) {
                property.set(instance, entry.getValue());
            }
        }
        return instance;
    }

    /** A copy of stored data that callers may change, with its maps and lists copied too. */
    public static Object plain(Object data) {
        if (data instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, Object> entry : asMap(data).entrySet()) {
                map.put(entry.getKey(), plain(entry.getValue()));
            }
            return map;
        }
        if (data instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) data) {
                list.add(plain(item));
            }
            return list;
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object data) {
        if (data instanceof Map) {
            return (Map<String, Object>) data;
        }
        throw mismatch(data, Map.class);
    }

    private static List<?> asList(Object data) {
        if (data instanceof List) {
            return (List<?>) data;
        }
        throw mismatch(data, List.class);
    }

    private static Number number(Object data, Class<?> cls) {
        if (data instanceof Number) {
            return (Number) data;
        }
        throw mismatch(data, cls);
    }

    private static RuntimeException mismatch(Object data, Class<?> cls) {
        return new IllegalArgumentException("Failed to convert value of type "
                + data.getClass().getName() + " to " + cls.getSimpleName());
    }

    private static Map<String, Property> properties(Class<?> cls) {
        Map<String, Property> cached = PROPERTIES.get(cls);
        if (cached != null) {
            return cached;
        }
        Map<String, Property> byBase = new LinkedHashMap<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                int modifiers = method.getModifiers();
                if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers) || method.isBridge()
                        || method.isSynthetic()) {
                    continue;
                }
                String name = method.getName();
                if (method.getParameterCount() == 0 && method.getReturnType() != void.class) {
                    String base = null;
                    if (name.startsWith("get") && name.length() > 3) {
                        base = decapitalize(name.substring(3));
                    } else if (name.startsWith("is") && name.length() > 2
                            && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
                        base = decapitalize(name.substring(2));
                    }
                    if (base != null) {
                        Property property = byBase.computeIfAbsent(base, Property::new);
                        if (property.getter == null) {
                            property.getter = method;
                        }
                    }
                } else if (method.getParameterCount() == 1 && name.startsWith("set") && name.length() > 3) {
                    Property property = byBase.computeIfAbsent(decapitalize(name.substring(3)), Property::new);
                    if (property.setter == null) {
                        property.setter = method;
                    }
                }
            }
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                String base = field.getName();
                // a Kotlin "isX" Boolean keeps its field as isX next to its isX()/setX(X) accessors
                if (!byBase.containsKey(base) && base.length() > 2 && base.startsWith("is")
                        && Character.isUpperCase(base.charAt(2)) && byBase.containsKey(decapitalize(base.substring(2)))) {
                    base = decapitalize(base.substring(2));
                }
                Property property = byBase.computeIfAbsent(base, Property::new);
                if (property.field == null) {
                    property.field = field;
                }
            }
        }
        Map<String, Property> byName = new LinkedHashMap<>();
        for (Property property : byBase.values()) {
            if (property.excluded() || (property.getter == null && property.setter == null && !property.isPublicField())) {
                continue;
            }
            // public members of a class that is not public (a Kotlin internal class, say)
            for (AccessibleObject member : new AccessibleObject[]{property.getter, property.setter, property.field}) {
                if (member != null && !(member instanceof Field && !property.isPublicField())) {
                    member.setAccessible(true);
                }
            }
            String name = property.annotatedName();
            property.name = name != null ? name : property.base;
            byName.put(property.name, property);
        }
        PROPERTIES.put(cls, byName);
        return byName;
    }

    private static String decapitalize(String name) {
        char[] chars = name.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    /**
     * Only Exclude and PropertyName are read in this stub; Firestore's mapper also acts on
     * ServerTimestamp and DocumentId, which get no handling here.
     */
    private static boolean excluded(AccessibleObject member) {
        return member != null && (member.isAnnotationPresent(com.google.firebase.firestore.Exclude.class)
                || member.isAnnotationPresent(com.google.firebase.database.Exclude.class));
    }

    private static String propertyName(AccessibleObject member) {
        if (member == null) {
            return null;
        }
        Annotation firestore = member.getAnnotation(com.google.firebase.firestore.PropertyName.class);
        if (firestore != null) {
            return ((com.google.firebase.firestore.PropertyName) firestore).value();
        }
        Annotation database = member.getAnnotation(com.google.firebase.database.PropertyName.class);
        return database != null ? ((com.google.firebase.database.PropertyName) database).value() : null;
    }

    private static final class Property {
        final String base;
        String name;
        Method getter;
        Method setter;
        Field field;

        Property(String base) {
            this.base = base;
        }

        boolean isPublicField() {
            return field != null && Modifier.isPublic(field.getModifiers());
        }

        boolean excluded() {
            return ObjectMapper.excluded(getter) || ObjectMapper.excluded(setter) || ObjectMapper.excluded(field);
        }

        String annotatedName() {
            String name = propertyName(getter);
            if (name == null) {
                name = propertyName(setter);
            }
            return name != null ? name : propertyName(field);
        }

        Object get(Object instance) {
            try {
                return getter != null ? getter.invoke(instance) : field.get(instance);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not read property " + name, e);
            }
        }

        void set(Object instance, Object data) {
            try {
                if (setter != null) {
                    Object value = convert(data, setter.getGenericParameterTypes()[0]);
                    if (value != null || !setter.getParameterTypes()[0].isPrimitive()) {
                        setter.invoke(instance, value);
                    }
                } else if (isPublicField()) {
                    Object value = convert(data, field.getGenericType());
                    if (value != null || !field.getType().isPrimitive()) {
                        field.set(instance, value);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not set property " + name, e);
            }
        }
    }
}
