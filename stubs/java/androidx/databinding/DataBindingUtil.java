package androidx.databinding;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the data-binding runtime's DataBindingUtil (androidx.databinding runtime, not
 * served): setContentView sets an activity's layout and returns its binding. The bindings come
 * from the app's mapper, net.sytador.common.DataBinderMapperImpl, and the mappers it depends on,
 * as the data-binding compiler's generated mapper would join them.
 */
public class DataBindingUtil {
    private static final String APP_MAPPER = "net.sytador.common.DataBinderMapperImpl";

    private static final List<DataBinderMapper> sMappers = new ArrayList<>();

    static {
        try {
            addMapper((DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            // If the app's mapper can't be loaded, this stub only logs and keeps no mappers, so
            // setContentView still sets the layout but returns null; the real runtime's mapper is
            // generated into the app when it is built.
            Log.w("DataBindingUtil", "no data-binding mapper " + APP_MAPPER, e);
        }
    }

    private static void addMapper(DataBinderMapper mapper) {
        for (DataBinderMapper added : sMappers) {
            if (added.getClass() == mapper.getClass()) {
                return;
            }
        }
        sMappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            addMapper(dependency);
        }
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        int count = content.getChildCount();
        if (count == 1) {
            return bind(content.getChildAt(0), null, layoutId);
        }
        View[] children = new View[count];
        for (int i = 0; i < count; i++) {
            children[i] = content.getChildAt(i);
        }
        return bind(null, children, layoutId);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bind(View root, View[] roots, int layoutId) {
        for (DataBinderMapper mapper : sMappers) {
            ViewDataBinding binding = root != null ? mapper.getDataBinder(null, root, layoutId)
                    : mapper.getDataBinder(null, roots, layoutId);
            if (binding != null) {
                return (T) binding;
            }
        }
        return null;
    }
}
