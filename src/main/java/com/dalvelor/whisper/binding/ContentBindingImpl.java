/*
 * Binds a story-list layout, held in a 17-slot view array, to a StoryListViewModel. The public
 * constructor maps the inflated tree into that array using sViewsWithIds. The private constructor
 * casts each slot to the view type the parent expects and passes them up in order. Invalidation
 * sets mDirtyFlags and requests a rebind, and executeBindings only clears the flags, so
 * hasPendingBindings turns false once it has run.
 */
package com.dalvelor.whisper.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvelor.whisper.R;
import com.dalvelor.whisper.story.adapter.StoryListViewModel;

public class ContentBindingImpl extends FragmentStoryListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so these
    // entries fill slots 1 to 16.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131296603, 1);
    sViewsWithIds.put(R.id.guideEnd, 2);
    sViewsWithIds.put(R.id.topBackground, 3);
    sViewsWithIds.put(2131296937, 4);
    sViewsWithIds.put(2131296939, 5);
    sViewsWithIds.put(2131296427, 6);
    sViewsWithIds.put(2131296417, 7);
    sViewsWithIds.put(2131296532, 8);
    sViewsWithIds.put(2131296412, 9);
    sViewsWithIds.put(2131296373, 10);
    sViewsWithIds.put(2131296864, 11);
    sViewsWithIds.put(2131296863, 12);
    sViewsWithIds.put(2131296588, 13);
    sViewsWithIds.put(2131296596, 14);
    sViewsWithIds.put(2131297086, 15);
    sViewsWithIds.put(2131296959, 16);
  }
  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * Starts with every bit set, so the binding counts as pending even before the constructor's
   * invalidateAll replaces it with 0x2.
   */
  private long mDirtyFlags = -1L;
  public ContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }
  private ContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The slot order here must match the parent constructor's parameter order; a wrong index fails
    // with ClassCastException at construction.
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[10]
        , (AppCompatTextView) bindings[9]
        , (AppCompatTextView) bindings[7]
        , (AppCompatTextView) bindings[6]
        , (AppCompatEditText) bindings[8]
        , (Group) bindings[13]
        , (Group) bindings[14]
        , (Guideline) bindings[2]
        , (Guideline) bindings[1]
        , (RecyclerView) bindings[12]
        , (SwipeRefreshLayout) bindings[11]
        , (Spinner) bindings[4]
        , (Spinner) bindings[5]
        , (RelativeLayout) bindings[16]
        , (View) bindings[3]
        , (AppCompatTextView) bindings[15]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    // Clears the root's tag, then setRootTag records this binding on the root view so it can be
    // looked up from that view later.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 9 is taken and cast to StoryListViewModel, so a value of another type
    // throws ClassCastException; any other id leaves state alone and returns false.
    if (9 == variableId) {
      setVm((StoryListViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable StoryListViewModel Vm) {
    // Stores the model without changing mDirtyFlags or requesting a rebind.
    this.mVm = Vm;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
