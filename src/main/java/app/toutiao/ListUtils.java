/*
 * Copies varargs into a new mutable ArrayList.
 */
package app.toutiao;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {

    public static <T> List<T> withList(T... objects) {
        List<T> result = null;
        // A null array returns null, while a call with no arguments returns an empty list.
        if (objects != null) {
            result = new ArrayList<>();

            for (T t : objects) {
                result.add(t);
            }
        }
        return result;
    }
}
