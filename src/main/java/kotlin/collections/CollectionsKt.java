/*
 * Gathers Kotlin collection helpers on one class as static methods. Each method passes its
 * arguments unchanged to a same-named method in one of several part classes and returns that
 * result. No logic is added, so empty or null input behaves as the target method decides.
 * Extending CollectionsKt___CollectionsKt also makes that class's inherited statics reachable
 * through this name.
 */
package kotlin.collections;

import java.util.Collection;
import java.util.List;

public abstract class CollectionsKt extends CollectionsKt___CollectionsKt {
    /**
     * defaultSize is the fallback used when the iterable is not a Collection and has no known
     * size.
     */
    public static int collectionSizeOrDefault(Iterable iterable, int defaultSize) {
        return CollectionsKt__IterablesKt.collectionSizeOrDefault(iterable, defaultSize);
    }

    public static boolean contains(Iterable iterable, Object element) {
        return CollectionsKt___CollectionsKt.contains(iterable, element);
    }

    public static List emptyList() {
        return CollectionsKt__CollectionsKt.emptyList();
    }

    public static int getLastIndex(List list) {
        return CollectionsKt__CollectionsKt.getLastIndex(list);
    }

    public static Object last(List list) {
        return CollectionsKt___CollectionsKt.last(list);
    }

    /**
     * A call with exactly one argument binds to this non-varargs overload, routed to the JVM part.
     */
    public static List listOf(Object element) {
        return CollectionsKt__CollectionsJVMKt.listOf(element);
    }

    /**
     * Calls with zero or several arguments land here as an array, routed to the common part.
     */
    public static List listOf(Object... elements) {
        return CollectionsKt__CollectionsKt.listOf(elements);
    }

    public static List plus(Collection collection, Object element) {
        return CollectionsKt___CollectionsKt.plus(collection, element);
    }

    public static Object removeLast(List list) {
        return CollectionsKt__MutableCollectionsKt.removeLast(list);
    }

    public static void throwIndexOverflow() {
        CollectionsKt__CollectionsKt.throwIndexOverflow();
    }

    public static List toList(Iterable iterable) {
        return CollectionsKt___CollectionsKt.toList(iterable);
    }

    public static List toMutableList(Collection collection) {
        return CollectionsKt___CollectionsKt.toMutableList(collection);
    }

    public static List zip(Iterable iterable, Iterable other) {
        return CollectionsKt___CollectionsKt.zip(iterable, other);
    }
}
