/*
 * Implements the timeline binding for a layout with no binding expressions: it only locates the
 * views and keeps the view model reference. With zero observable fields, onFieldChange never asks
 * for a rebind. setVm just stores the model, and executeBindings merely clears the dirty flags, so
 * hasPendingBindings turns false after the first pass.
 */
package com.dalvelor.whisper.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalvelor.whisper.R;
import com.dalvelor.whisper.timeline.TimelineReportViewModel;

public class FragmentTimelineBindingImpl extends FragmentTimelineBinding  {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    private final ConstraintLayout mboundView0;

    static {
        // Slots 1 to 4 are filled by view id, and slot 0 is the root.
        sViewsWithIds.put(R.id.timelineRefresh, 1);
        sViewsWithIds.put(R.id.timelineList, 2);
        sViewsWithIds.put(R.id.btnWriteTimeline, 3);
        sViewsWithIds.put(R.id.timelineAdContainer, 4);
    }

    public FragmentTimelineBindingImpl(DataBindingComponent bindingComponent, View view) {
        // There are five slots: the root plus the four views found by id.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private FragmentTimelineBindingImpl(DataBindingComponent bindingComponent, View view, Object[] views) {
        // localFieldCount is 0, so no observable field is ever registered.
        super(bindingComponent, view, 0, (FloatingActionButton) views[3], (RelativeLayout) views[4], (RecyclerView) views[2], (SwipeRefreshLayout) views[1]);
        // Every bit is set until invalidateAll replaces the flags with bit 2.
        this.mDirtyFlags = -1L;
        this.mboundView0 = (ConstraintLayout) views[0];
        this.mboundView0.setTag(null);
        setRootTag(view);
        // Requests the first pass, which only clears the flags.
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
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // Accepts only variable id 9 and hands it to setVm. Any other id returns false.
        if (9 != variableId) {
            return false;
        }
        setVm((TimelineReportViewModel) variable);
        return true;
    }

    @Override // com.dalvelor.whisper.binding.FragmentTimelineBinding
    public void setVm(TimelineReportViewModel timelineReportViewModel) {
        // No dirty bit or rebind request follows, since executeBindings reads nothing from the
        // model.
        this.mVm = timelineReportViewModel;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // There are no views to update, so clearing the flags is what ends the pending state.
            this.mDirtyFlags = 0L;
        }
    }
}
