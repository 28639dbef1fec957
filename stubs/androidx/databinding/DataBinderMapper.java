// Stand-in for androidx data binding's runtime, which no registry here serves (see README.md).
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/** Turns a layout id and its inflated views into the generated binding for that layout. */
public abstract class DataBinderMapper {
    /** Returns the binding of a layout with one root view, or null if the layout is not known. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /** Returns the binding of a layout with several root views, or null if the layout is not known. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    /** Returns the layout id for a root tag of the form "layout/NAME_0", or 0. */
    public abstract int getLayoutId(String tag);

    /** Returns the name of a binding variable id, or null. */
    public abstract String convertBrIdToString(int id);

    /** The mappers of the modules this one depends on. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
