// Stand-in for the data-binding runtime's DataBindingUtil (com.android.databinding:library, not served).
package android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DataBindingUtil {
    /** Package of the binding classes the data-binding compiler generated for the app. */
    private static final String BINDING_PACKAGE = "com.valmerel.android.databinding.";

    /**
     * Inflates the layout and creates its binding. The build's generated mapper is absent, so the binding class
     * is found from the layout's name: layout_info gives LayoutInfoBinding.
     */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                       boolean attachToParent) {
        View root;
        if (attachToParent) {
            inflater.inflate(layoutId, parent, true);
            root = parent.getChildAt(parent.getChildCount() - 1);
        } else {
            root = inflater.inflate(layoutId, parent, false);
        }
        String layoutName = inflater.getContext().getResources().getResourceEntryName(layoutId);
        StringBuilder className = new StringBuilder(BINDING_PACKAGE);
        for (String part : layoutName.split("_")) {
            if (!part.isEmpty()) {
                className.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        className.append("Binding");
        try {
            Method bind = Class.forName(className.toString()).getMethod("bind", View.class, DataBindingComponent.class);
            return (T) bind.invoke(null, root, null);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No binding for layout " + layoutName, e);
        }
    }
}
