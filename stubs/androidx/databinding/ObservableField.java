// Stand-in for androidx data binding's runtime, which no registry here serves (see README.md).
package androidx.databinding;

import java.io.Serializable;

/** A value that tells its observers (property id 0) when it is set to another object. */
public class ObservableField<T> extends BaseObservable implements Serializable {
    private static final long serialVersionUID = 1L;
    private T mValue;

    public ObservableField() {
    }

    public ObservableField(T value) {
        mValue = value;
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
