/*
 * Abstract binding for fragment_story_list that exposes sixteen views as public final fields, plus
 * a bindable StoryListViewModel. The views are the mode and action buttons, a tag search field,
 * two constraint Groups for normal and tag mode, and two guidelines. They also include a
 * RecyclerView with a SwipeRefreshLayout, two spinners, an ad container, a background view and a
 * no-tags text. Every factory hands R.layout.fragment_story_list to
 * ViewDataBinding.inflateInternal or bind, using DataBindingUtil's default component unless a
 * caller supplies one. setVm is abstract.
 */
package com.dalvelor.whisper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvelor.whisper.R;
import com.dalvelor.whisper.story.adapter.StoryListViewModel;

public abstract class FragmentStoryListBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView btnCancelTagMode;
    @NonNull
    public final AppCompatTextView btnSearchTag;
    @NonNull
    public final AppCompatTextView btnTagMode;
    @NonNull
    public final AppCompatTextView btnWriteStory;
    @NonNull
    public final AppCompatEditText editTagSearch;
    /**
     * A ConstraintLayout Group applies its visibility to every view it references, so setting
     * groupNormalMode or groupTagMode shows or hides a whole set of views at once.
     */
    @NonNull
    public final Group groupNormalMode;
    @NonNull
    public final Group groupTagMode;
    /**
     * Guidelines draw nothing; other views in the layout can be constrained to them.
     */
    @NonNull
    public final Guideline guideEnd ;
    @NonNull
    public final Guideline guideStart ;
    @NonNull
    public final RecyclerView recyclerStory;
    /**
     * Nothing in this class sets its refresh listener or refreshing state.
     */
    @NonNull
    public final SwipeRefreshLayout refreshStory;
    @NonNull
    public final Spinner spinnerOrder;
    @NonNull
    public final Spinner spinnerType;
    @NonNull
    public final RelativeLayout storyAdContainer;
    @NonNull
    public final View topBackground;
    @NonNull
    public final AppCompatTextView txtNoTagList;
    @Bindable
    protected StoryListViewModel mVm;

    /**
     * Assigns each view in parameter order. A subclass's super call must pass the views in this
     * same order. Several parameters share the AppCompatTextView type, so the compiler would not
     * catch a swap among the four buttons and txtNoTagList.
     */
    protected FragmentStoryListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView btnCancelTagMode, AppCompatTextView btnSearchTag,
            AppCompatTextView btnTagMode, AppCompatTextView btnWriteStory,
            AppCompatEditText editTagSearch, Group groupNormalMode, Group groupTagMode,
            Guideline guideEnd, Guideline guideStart, RecyclerView recyclerStory,
            SwipeRefreshLayout refreshStory, Spinner spinnerOrder, Spinner spinnerType,
            RelativeLayout storyAdContainer, View topBackground, AppCompatTextView txtNoTagList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCancelTagMode = btnCancelTagMode;
        this.btnSearchTag = btnSearchTag;
        this.btnTagMode = btnTagMode;
        this.btnWriteStory = btnWriteStory;
        this.editTagSearch = editTagSearch;
        this.groupNormalMode = groupNormalMode;
        this.groupTagMode = groupTagMode;
        this.guideEnd  = guideEnd;
        this.guideStart  = guideStart;
        this.recyclerStory = recyclerStory;
        this.refreshStory = refreshStory;
        this.spinnerOrder = spinnerOrder;
        this.spinnerType = spinnerType;
        this.storyAdContainer = storyAdContainer;
        this.topBackground = topBackground;
        this.txtNoTagList = txtNoTagList;
    }

    /**
     * Left to the concrete subclass, which decides whether storing a model marks flags and
     * requests a rebind.
     */
    public abstract void setVm(@Nullable StoryListViewModel Vm);

    @Nullable
    public StoryListViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static FragmentStoryListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil's default component to the four-argument inflate.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentStoryListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentStoryListBinding>inflateInternal(inflater, R.layout.fragment_story_list, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentStoryListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent, so the caller must attach the returned root.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentStoryListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentStoryListBinding>inflateInternal(inflater, R.layout.fragment_story_list, null, false, component);
    }

    @NonNull
    public static FragmentStoryListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentStoryListBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on view being the root of a fragment_story_list inflation.
        return (FragmentStoryListBinding)bind(component, view, R.layout.fragment_story_list);
    }
}
