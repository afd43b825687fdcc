// Stand-in for the data-binding runtime's DynamicUtil (com.android.databinding:library, not served).
package android.databinding;

public class DynamicUtil {

    /**
     * A null Boolean reads as false, as in binding expressions.
     */
    public static boolean safeUnbox(Boolean boxed) {
        return boxed != null && boxed;
    }
}
