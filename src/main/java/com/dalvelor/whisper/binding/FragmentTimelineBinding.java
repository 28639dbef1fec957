/*
 * Gives typed access to the refresh container, list, write button and ad container of the
 * fragment_timeline layout, and holds a TimelineReportViewModel. The static inflate and bind
 * methods wrap the library's inflation or binding for that layout id and cast the result to this
 * type. The overloads without a component pass DataBindingUtil's default component.
 */
package com.dalvelor.whisper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalvelor.whisper.R;
import com.dalvelor.whisper.timeline.TimelineReportViewModel;

public abstract class FragmentTimelineBinding extends ViewDataBinding {
    public final FloatingActionButton btnWriteTimeline;
    public final RelativeLayout timelineAdContainer;
    public final RecyclerView timelineList;
    public final SwipeRefreshLayout timelineRefresh;
    /**
     * Set only through the subclass's setVm, and null until then.
     */
    protected TimelineReportViewModel mVm;

    public abstract void setVm(TimelineReportViewModel timelineReportViewModel);

    /**
     * The four views arrive already located and stay fixed for the binding's whole life.
     * localFieldCount is the number of observable fields the subclass will track.
     */
    protected FragmentTimelineBinding(Object component, View view, int localFieldCount, FloatingActionButton btnWriteTimeline, RelativeLayout timelineAdContainer, RecyclerView timelineList, SwipeRefreshLayout timelineRefresh) {
        super(component, view, localFieldCount);
        this.btnWriteTimeline = btnWriteTimeline;
        this.timelineAdContainer = timelineAdContainer;
        this.timelineList = timelineList;
        this.timelineRefresh = timelineRefresh;
    }

    public TimelineReportViewModel getVm() {
        return this.mVm;
    }

    @Deprecated
    public static FragmentTimelineBinding inflate(LayoutInflater layoutInflater, Object component) {
        // Inflates with no parent and without attaching, so the caller must add the root to a
        // container itself.
        return (FragmentTimelineBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_timeline, null, false, component);
    }

    public static FragmentTimelineBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentTimelineBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object component) {
        // With attachToParent true the root is added to viewGroup at once. A non-null viewGroup
        // also supplies the root's layout params.
        return (FragmentTimelineBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_timeline, viewGroup, attachToParent, component);
    }

    public static FragmentTimelineBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentTimelineBinding bind(View view, Object component) {
        // Wraps a view already inflated from fragment_timeline. The layout id decides which
        // binding is built.
        return (FragmentTimelineBinding) bind(component, view, R.layout.fragment_timeline);
    }

    public static FragmentTimelineBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
}
