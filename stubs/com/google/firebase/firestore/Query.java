// Stand-in for Cloud Firestore, which no registry here serves (see README.md).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.standin.MainThread;
import com.google.firebase.standin.ObjectMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Documents of one collection: filtered by field, ordered by fields and then by id, paged by a
 * snapshot, limited. Each method gives a new query. As in Firestore, ordering by a field (or
 * comparing it) leaves out the documents that lack it.
 */
public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<Filter> filters;
    private final List<Order> orders;
    private final long limit;
    private final DocumentSnapshot startAfter;
    private final DocumentSnapshot endBefore;
    private final Object[] endBeforeValues;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, new ArrayList<>(), new ArrayList<>(), -1, null, null, null);
    }

    private Query(FirebaseFirestore firestore, String collectionPath, List<Filter> filters, List<Order> orders,
                  long limit, DocumentSnapshot startAfter, DocumentSnapshot endBefore, Object[] endBeforeValues) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.orders = orders;
        this.limit = limit;
        this.startAfter = startAfter;
        this.endBefore = endBefore;
        this.endBeforeValues = endBeforeValues;
    }

    public Query whereEqualTo(String field, Object value) {
        return where(field, 0, value);
    }

    public Query whereGreaterThan(String field, Object value) {
        return where(field, 1, value);
    }

    public Query whereLessThan(String field, Object value) {
        return where(field, -1, value);
    }

    public Query orderBy(String field, Direction direction) {
        List<Order> more = new ArrayList<>(orders);
        more.add(new Order(field, direction));
        return new Query(firestore, collectionPath, filters, more, limit, startAfter, endBefore, endBeforeValues);
    }

    public Query limit(long limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Invalid Query. Query limit (" + limit + ") is invalid. Limit must be positive.");
        }
        return new Query(firestore, collectionPath, filters, orders, limit, startAfter, endBefore, endBeforeValues);
    }

    /** Starts after the document, by its values of the ordered fields and then its id. */
    public Query startAfter(DocumentSnapshot snapshot) {
        // There is no check here that the snapshot's document exists. The real client throws
        // IllegalArgumentException when given a snapshot of a missing document.
        return new Query(firestore, collectionPath, filters, orders, limit, snapshot, endBefore, endBeforeValues);
    }

    /** Ends before the document, by its values of the ordered fields and then its id. */
    public Query endBefore(DocumentSnapshot snapshot) {
        // As with startAfter, a snapshot of a missing document is accepted here, whereas the real
        // client throws IllegalArgumentException for it.
        return new Query(firestore, collectionPath, filters, orders, limit, startAfter, snapshot, null);
    }

    /** Ends before the position that the values give for the ordered fields, in their order. */
    public Query endBefore(Object... fieldValues) {
        Object[] values = new Object[fieldValues.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = ObjectMapper.toData(fieldValues[i]);
        }
        return new Query(firestore, collectionPath, filters, orders, limit, startAfter, null, values);
    }

    /** The documents as they are when the task completes; each is a change of type ADDED. */
    public Task<QuerySnapshot> get() {
        return MainThread.task(() -> {
            // Offline, this get fails outright with UNAVAILABLE. The real get with the default
            // source falls back to results from the local cache.
            FirebaseFirestore.checkOnline();
            List<DocumentSnapshot> documents = firestore.run(this);
            return new QuerySnapshot(documents, changes(Collections.emptyList(), documents));
        });
    }

    /** Calls the listener with the result now and after each change to it, with the changes typed, until removed. */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.listen(new FirebaseFirestore.Listener() {
            private List<DocumentSnapshot> last;

            @Override
            void refresh() {
                List<DocumentSnapshot> next = firestore.run(Query.this);
                List<DocumentChange> changes = changes(last == null ? Collections.emptyList() : last, next);
                if (last == null || !changes.isEmpty()) {
                    last = next;
                    deliver(listener, new QuerySnapshot(next, changes));
                }
            }
        });
    }

    private Query where(String field, int comparison, Object value) {
        List<Filter> more = new ArrayList<>(filters);
        more.add(new Filter(field, comparison, ObjectMapper.toData(value)));
        return new Query(firestore, collectionPath, more, orders, limit, startAfter, endBefore, endBeforeValues);
    }

    boolean matches(Map<String, Object> data) {
        for (Filter filter : filters) {
            Object value = FirebaseFirestore.field(data, filter.field);
            if (value == null && !data.containsKey(filter.field) && filter.field.indexOf('.') < 0) {
                return false;
            }
            if (filter.comparison == 0) {
                if (FirebaseFirestore.rank(value) != FirebaseFirestore.rank(filter.value)
                        || FirebaseFirestore.compare(value, filter.value) != 0 || (value instanceof Map && !Objects.equals(value, filter.value))) {
                    return false;
                }
            } else if (value == null || FirebaseFirestore.rank(value) != FirebaseFirestore.rank(filter.value)
                    || Integer.signum(FirebaseFirestore.compare(value, filter.value)) != filter.comparison) {
                return false;
            }
        }
        for (Order order : effectiveOrders()) {
            if (FirebaseFirestore.field(data, order.field) == null) {
                return false;
            }
        }
        return true;
    }

    List<DocumentSnapshot> orderAndPage(List<DocumentSnapshot> documents) {
        Comparator<DocumentSnapshot> comparator = comparator();
        List<DocumentSnapshot> ordered = new ArrayList<>(documents);
        ordered.sort(comparator);
        List<DocumentSnapshot> page = new ArrayList<>();
        for (DocumentSnapshot document : ordered) {
            if ((startAfter == null || comparator.compare(document, startAfter) > 0)
                    && (endBefore == null || comparator.compare(document, endBefore) < 0)
                    && (endBeforeValues == null || compareToValues(document, endBeforeValues) < 0)) {
                page.add(document);
            }
        }
        return limit > 0 && page.size() > limit ? new ArrayList<>(page.subList(0, (int) limit)) : page;
    }

    private int compareToValues(DocumentSnapshot document, Object[] values) {
        List<Order> effective = effectiveOrders();
        // Values beyond the number of ordered fields are ignored here. The real client throws
        // IllegalArgumentException when endBefore gets more values than there are orderBy clauses.
        for (int i = 0; i < values.length && i < effective.size(); i++) {
            Order order = effective.get(i);
            int result = FirebaseFirestore.compare(document.get(order.field), values[i]);
            if (result != 0) {
                return order.direction == Direction.ASCENDING ? result : -result;
            }
        }
        return 0;
    }

    /** The explicit orders; with none, an inequality filter's field orders the result. */
    private List<Order> effectiveOrders() {
        if (!orders.isEmpty()) {
            return orders;
        }
        for (Filter filter : filters) {
            if (filter.comparison != 0) {
                return Collections.singletonList(new Order(filter.field, Direction.ASCENDING));
            }
        }
        return orders;
    }

    private Comparator<DocumentSnapshot> comparator() {
        List<Order> effective = effectiveOrders();
        Direction last = effective.isEmpty() ? Direction.ASCENDING : effective.get(effective.size() - 1).direction;
        return (a, b) -> {
            for (Order order : effective) {
                int result = FirebaseFirestore.compare(a.get(order.field), b.get(order.field));
                if (result != 0) {
                    return order.direction == Direction.ASCENDING ? result : -result;
                }
            }
            int result = a.getId().compareTo(b.getId());
            return last == Direction.ASCENDING ? result : -result;
        };
    }

    /** The changes that turn the old result into the new one: removals, then additions and modifications in the new order. */
    static List<DocumentChange> changes(List<DocumentSnapshot> before, List<DocumentSnapshot> after) {
        Map<String, DocumentSnapshot> previous = new LinkedHashMap<>();
        for (DocumentSnapshot document : before) {
            previous.put(document.getId(), document);
        }
        Set<String> kept = new HashSet<>();
        for (DocumentSnapshot document : after) {
            kept.add(document.getId());
        }
        List<DocumentChange> changes = new ArrayList<>();
        for (DocumentSnapshot document : before) {
            if (!kept.contains(document.getId())) {
                changes.add(new DocumentChange(DocumentChange.Type.REMOVED, document));
            }
        }
        for (DocumentSnapshot document : after) {
            DocumentSnapshot old = previous.get(document.getId());
            if (old == null) {
                changes.add(new DocumentChange(DocumentChange.Type.ADDED, document));
            } else if (!Objects.equals(old.getData(), document.getData())) {
                changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, document));
            }
        }
        return changes;
    }

    private static final class Filter {
        final String field;
        final int comparison;
        final Object value;

        Filter(String field, int comparison, Object value) {
            this.field = field;
            this.comparison = comparison;
            this.value = value;
        }
    }

    private static final class Order {
        final String field;
        final Direction direction;

        Order(String field, Direction direction) {
            this.field = field;
            this.direction = direction;
        }
    }
}
