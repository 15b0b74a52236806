package com.common.utils;

import android.util.SparseArray;

import com.common.rxbus.postevent.RxKeyEvent;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Emptiness checks for strings, collections, maps, arrays and bus events.
 */
public class EmptyUtils {

    private EmptyUtils() {
    }

    /**
     * True for null, an empty char sequence, collection, map, sparse array or array.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj instanceof SparseArray) {
            return ((SparseArray<?>) obj).size() == 0;
        }
        // Covers primitive arrays as well, which are not Object[].
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        // Any other object counts as not empty, including a zero number or false.
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    /**
     * True when the event is there, carries the given key and has a value.
     */
    public static boolean isNotEventEmpty(RxKeyEvent event, String key) {
        // key.equals(...) means a null key in the event does not throw; a null key argument never
        // matches.
        return event != null && key != null && key.equals(event.getKey()) && event.getValue() != null;
    }
}
