/*
 * Implements the add-day binding, keeping the two reply check boxes and the view model's noReply
 * and cleanReply fields in step in both directions. mDirtyFlags records what changed: bit 1 is
 * noReply, bit 2 is cleanReply, bit 4 is a new view model and bit 8 is a full refresh. Setters and
 * field listeners set bits and request a rebind. executeBindings later takes and clears those bits
 * and pushes only the affected values to the views, while the two inverse listeners copy user
 * toggles back into the model. The other views are only located, never bound to data.
 */
package com.dalvelor.whisper.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.dalvelor.whisper.R;
import com.dalvelor.whisper.addday.DayUploadViewModel;

public class FragmentAddDayBindingImpl extends FragmentAddDayBinding  {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Runs when the user toggles checkCleanReply and writes the new state into cleanReply. Once
     * that field is registered, the write reaches onFieldChange, which marks bit 2. If the model
     * or the field is null, the toggle is simply dropped.
     */
    private InverseBindingListener checkCleanReplyandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override // androidx.databinding.InverseBindingListener
        public void onChange() {
            boolean checked = FragmentAddDayBindingImpl.this.checkCleanReply.isChecked();
            DayUploadViewModel dayUploadViewModel = FragmentAddDayBindingImpl.this.mVm;
            if (!(dayUploadViewModel != null)) {
                return;
            }
            ObservableField<Boolean> cleanReply = dayUploadViewModel.getCleanReply();
            if (!(cleanReply != null)) {
                return;
            }
            cleanReply.set(Boolean.valueOf(checked));
        }
    };
    /**
     * Works like the clean-reply listener, but for checkNoReply and noReply, whose changes mark
     * bit 1.
     */
    private InverseBindingListener checkNoReplyandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override // androidx.databinding.InverseBindingListener
        public void onChange() {
            boolean checked = checkNoReply.isChecked();
            DayUploadViewModel dayUploadViewModel = mVm;
            if (!(dayUploadViewModel != null)) {
                return;
            }
            ObservableField<Boolean> noReply = dayUploadViewModel.getNoReply();
            if (!(noReply != null)) {
                return;
            }
            noReply.set(Boolean.valueOf(checked));
        }
    };
    /**
     * Bit set of pending work, read and written only under synchronized(this).
     */
    private long mDirtyFlags;
    private final ConstraintLayout mboundView0;

    static {
        // Maps view ids to slots in the array that mapBindings fills. Slots 0, 1 and 2 are missing
        // here because the root and the two check boxes are found through their binding tags
        // instead.
        sViewsWithIds.put(R.id.topLayout, 3);
        sViewsWithIds.put(R.id.btnBack, 4);
        sViewsWithIds.put(R.id.btnUpload, 5);
        sViewsWithIds.put(R.id.txtWarning, 6);
        sViewsWithIds.put(R.id.imgDay, 7);
        sViewsWithIds.put(R.id.btnAddImg, 8);
        sViewsWithIds.put(R.id.txtTitleColorSelect, 9);
        sViewsWithIds.put(R.id.radioColor, 10);
        sViewsWithIds.put(R.id.radio0, 11);
        sViewsWithIds.put(R.id.radio1, 12);
        sViewsWithIds.put(R.id.radio2, 13);
        sViewsWithIds.put(R.id.radio3, 14);
        sViewsWithIds.put(R.id.radio4, 15);
        sViewsWithIds.put(R.id.radio5, 16);
        sViewsWithIds.put(R.id.radio6, 17);
        sViewsWithIds.put(R.id.radio7, 18);
        sViewsWithIds.put(R.id.radio8, 19);
        sViewsWithIds.put(R.id.radio9, 20);
        sViewsWithIds.put(R.id.radio10, 21);
        sViewsWithIds.put(R.id.txtTagTitle, 22);
        sViewsWithIds.put(R.id.editTag, 23);
        sViewsWithIds.put(R.id.editContent, 24);
    }

    public FragmentAddDayBindingImpl(DataBindingComponent bindingComponent, View view) {
        // There are 25 slots: the root, two tagged check boxes and the 22 views found by id.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 25, sIncludes, sViewsWithIds));
    }

    private FragmentAddDayBindingImpl(DataBindingComponent bindingComponent, View view, Object[] views) {
        // Passes 2 as localFieldCount, one slot each for noReply (id 0) and cleanReply (id 1),
        // matching the ids used by updateRegistration and onFieldChange.
        super(bindingComponent, view, 2, (AppCompatTextView) views[8], (AppCompatImageView) views[4], (Button) views[5], (CheckBox) views[1], (CheckBox) views[2], (AppCompatEditText) views[24], (AppCompatEditText) views[23], (AppCompatImageView) views[7], (AppCompatRadioButton) views[11], (AppCompatRadioButton) views[12], (AppCompatRadioButton) views[21], (AppCompatRadioButton) views[13], (AppCompatRadioButton) views[14], (AppCompatRadioButton) views[15], (AppCompatRadioButton) views[16], (AppCompatRadioButton) views[17], (AppCompatRadioButton) views[18], (AppCompatRadioButton) views[19], (AppCompatRadioButton) views[20], (RadioGroup) views[10], (AppCompatTextView) views[3], (AppCompatTextView) views[22], (AppCompatTextView) views[9], (AppCompatTextView) views[6]);
        // Every bit is set so the binding counts as pending until invalidateAll narrows the flags
        // to bit 8 just below.
        this.mDirtyFlags = -1L;
        // Clears the binding tags now that the views are located.
        this.checkCleanReply.setTag(null);
        this.checkNoReply.setTag(null);
        this.mboundView0 = (ConstraintLayout) views[0];
        this.mboundView0.setTag(null);
        // Tags the root with this binding so the binding can be looked up from the view later.
        setRootTag(view);
        // Schedules the first full pass, which also installs the check box listeners.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs the flag. This loses nothing, because bit 8 alone selects
            // every branch in executeBindings.
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 9 is handled, and it is routed to setVm. Any other id returns false so
        // the caller knows it was not applied.
        if (9 != variableId) {
            return false;
        }
        setVm((DayUploadViewModel) variable);
        return true;
    }

    @Override // com.dalvelor.whisper.binding.FragmentAddDayBinding
    public void setVm(DayUploadViewModel dayUploadViewModel) {
        // The model is stored before the flag is raised, so any pass that sees bit 4 reads the new
        // model.
        this.mVm = dayUploadViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        // Notifies observers of property 9 on this binding, then rebinds. Bit 4 falls in both
        // masks 13 and 14, so both check boxes re-read their fields.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is noReply and 1 is cleanReply, the ids passed to updateRegistration.
        // Returning true tells the base class that a rebind is needed.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            return onChangeVmCleanReply((ObservableField) object, fieldId);
        }
        return onChangeVmNoReply((ObservableField) object, fieldId);
    }

    private boolean onChangeVmCleanReply(ObservableField<Boolean> field, int fieldId) {
        // fieldId 0 is the whole-object change that ObservableField reports on set. Any other id
        // is ignored and triggers no rebind.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeVmNoReply(ObservableField<Boolean> field, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        boolean noReplyChecked = false;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        DayUploadViewModel dayUploadViewModel = this.mVm;
        boolean cleanReplyChecked = false;
        if ((15 & dirtyFlags) != 0) {
            if ((dirtyFlags & 13) != 0) {
                ObservableField<Boolean> noReply = dayUploadViewModel != null ? dayUploadViewModel.getNoReply() : null;
                // Re-registers field slot 0 on the current model's noReply, so the field of a
                // replaced model no longer drives this binding. When there is no model, null is
                // registered.
                updateRegistration(0, noReply);
                // A null model, field or value unboxes to false, which leaves the box unchecked.
                noReplyChecked = ViewDataBinding.safeUnbox(noReply != null ? noReply.get() : null);
            }
            if ((dirtyFlags & 14) != 0) {
                ObservableField<Boolean> cleanReply = dayUploadViewModel != null ? dayUploadViewModel.getCleanReply() : null;
                updateRegistration(1, cleanReply);
                cleanReplyChecked = ViewDataBinding.safeUnbox(cleanReply != null ? cleanReply.get() : null);
            }
        }
        if ((14 & dirtyFlags) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkCleanReply, cleanReplyChecked);
        }
        if ((dirtyFlags & 8) != 0) {
            // Listeners are installed only on a full pass. The null argument means no extra
            // OnCheckedChangeListener is attached alongside the inverse listener.
            CompoundButtonBindingAdapter.setListeners(this.checkCleanReply, null, this.checkCleanReplyandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.checkNoReply, null, this.checkNoReplyandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 13) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkNoReply, noReplyChecked);
        }
    }
}
