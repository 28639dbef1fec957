/*
 * Binds the face detail layout to a FaceViewModel and a ReplyActionListener, and drives twelve
 * included sub-bindings: five FaceMarkBinding, two LayoutFaceGenderRateBinding and five
 * LayoutFaceAgeBinding. The constructor maps the inflated view tree into a 34-slot array, hands
 * most views to the FragmentFaceDetailBinding base, then calls invalidateAll to mark everything
 * dirty. Setters and observed changes set bits in mDirtyFlags under the object lock and request a
 * rebind. executeBindings later takes and clears those bits, rereads vm.replyList only when one of
 * the top four bits is set, feeds that list into the RecyclerView, and then runs every included
 * binding. Lifecycle owner and invalidation are passed on to all included bindings as well.
 */
package com.dalvelor.whisper.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvelor.whisper.R;

public class FragmentFaceDetailBinding2 extends FragmentFaceDetailBinding {

  /**
   * Tells mapBindings which slots of the bindings array hold included layouts rather than plain
   * views; all of them sit under the view at slot 1.
   */
  private static final IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static
  {
    // Sized for the same 34 slots that mapBindings fills, so every include slot index must stay
    // below 34.
    sIncludes = new IncludedLayouts(34);
    // The three arrays are parallel: the i-th layout name, slot index and layout resource describe
    // one include. Reordering one array without the others would make the constructor cast the
    // wrong binding type, for example a FaceMarkBinding where a LayoutFaceAgeBinding is expected.
    sIncludes.setIncludes(1, new String[] {"layout_face_mark", "layout_face_mark", "layout_face_mark", "layout_face_mark", "layout_face_mark", "layout_face_gender_rate", "layout_face_gender_rate", "layout_face_age", "layout_face_age", "layout_face_age", "layout_face_age", "layout_face_age"}, new int[] {3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14}, new int[] {R.layout.layout_face_mark, R.layout.layout_face_mark, R.layout.layout_face_mark, R.layout.layout_face_mark, R.layout.layout_face_mark, R.layout.layout_face_gender_rate, R.layout.layout_face_gender_rate, R.layout.layout_face_age, R.layout.layout_face_age, R.layout.layout_face_age, R.layout.layout_face_age, R.layout.layout_face_age});
    // Views that carry an id but no binding expression are placed by id into slots 15 to 33, after
    // the tagged views and the includes.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131296634, 15);
    sViewsWithIds.put(R.id.imgGradient, 16);
    sViewsWithIds.put(2131296767, 17);
    sViewsWithIds.put(2131296712, 18);
    sViewsWithIds.put(2131296979, 19);
    sViewsWithIds.put(2131296391, 20);
    sViewsWithIds.put(2131296714, 21);
    sViewsWithIds.put(2131297117, 22);
    sViewsWithIds.put(2131297095, 23);
    sViewsWithIds.put(R.id.topGradient, 24);
    sViewsWithIds.put(2131296369, 25);
    sViewsWithIds.put(2131296414, 26);
    sViewsWithIds.put(2131296408, 27);
    sViewsWithIds.put(2131296370, 28);
    sViewsWithIds.put(2131296381, 29);
    sViewsWithIds.put(2131296530, 30);
    sViewsWithIds.put(2131296402, 31);
    sViewsWithIds.put(2131296453, 32);
    sViewsWithIds.put(2131296590, 33);
  }
  // views
  @NonNull
  private final ConstraintLayout mboundView0;
  @NonNull
  private final RecyclerView mboundView2;

  /**
   * mapBindings walks the inflated tree and returns a 34-slot array. Slots 0 to 2 hold the tagged
   * views, 3 to 14 the included bindings, and 15 to 33 the id-mapped views.
   */
  public FragmentFaceDetailBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
  }
  private FragmentFaceDetailBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 13 is the number of observable local field slots, ids 0 to 12, that onFieldChange
    // dispatches on. The casts follow the base constructor's parameter order, not slot order,
    // which is why slot 9 is passed before slot 8.
    super(bindingComponent, root, 13
      , (androidx.appcompat.widget.AppCompatImageView) bindings[25]
      , (android.widget.ImageView) bindings[28]
      , (android.widget.ImageView) bindings[29]
      , (android.widget.Button) bindings[20]
      , (androidx.appcompat.widget.AppCompatTextView) bindings[31]
      , (android.widget.ImageView) bindings[27]
      , (android.widget.ImageView) bindings[26]
      , (androidx.appcompat.widget.AppCompatCheckBox) bindings[32]
      , (androidx.appcompat.widget.AppCompatEditText) bindings[30]
      , (androidx.constraintlayout.widget.Group) bindings[33]
      , (android.widget.ImageView) bindings[15]
      , (android.view.View) bindings[16]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
      , (com.dalvelor.whisper.binding.LayoutFaceAgeBinding) bindings[10]
      , (com.dalvelor.whisper.binding.LayoutFaceAgeBinding) bindings[11]
      , (com.dalvelor.whisper.binding.LayoutFaceAgeBinding) bindings[12]
      , (com.dalvelor.whisper.binding.LayoutFaceAgeBinding) bindings[13]
      , (com.dalvelor.whisper.binding.LayoutFaceAgeBinding) bindings[14]
      , (com.dalvelor.whisper.binding.FaceMarkBinding) bindings[3]
      , (com.dalvelor.whisper.binding.FaceMarkBinding) bindings[4]
      , (com.dalvelor.whisper.binding.FaceMarkBinding) bindings[5]
      , (com.dalvelor.whisper.binding.FaceMarkBinding) bindings[6]
      , (com.dalvelor.whisper.binding.FaceMarkBinding) bindings[7]
      , (android.widget.TextView) bindings[18]
      , (android.widget.TextView) bindings[21]
      , (android.widget.TextView) bindings[17]
      , (com.dalvelor.whisper.binding.LayoutFaceGenderRateBinding) bindings[9]
      , (com.dalvelor.whisper.binding.LayoutFaceGenderRateBinding) bindings[8]
      , (android.widget.TextView) bindings[19]
      , (android.view.View) bindings[24]
      , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
      , (android.widget.TextView) bindings[22]
      );
    // Clears the tags these bound views carried so mapBindings could find them, leaving their tag
    // free for other use.
    this.infoLayout.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (androidx.recyclerview.widget.RecyclerView) bindings[2];
    this.mboundView2.setTag(null);
    // setRootTag records this binding on the root view so it can be looked up from the view later;
    // invalidateAll then forces a full first bind.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces the flags rather than ORing into them, leaving bit 15 alone. That bit lies inside
      // the 0xf000 mask that executeBindings tests, so the reply list is reread and rebound on the
      // next pass. On construction this also overwrites the all-ones initial value.
      mDirtyFlags = 0x8000L;
    }
    // Each included binding keeps its own dirty state, so a full refresh has to invalidate every
    // one of them separately.
    layoutMark1.invalidateAll();
    layoutMark2.invalidateAll();
    layoutMark3.invalidateAll();
    layoutMark4.invalidateAll();
    layoutMark5.invalidateAll();
    rateMaleLayout.invalidateAll();
    rateFemaleLayout.invalidateAll();
    layoutAge10.invalidateAll();
    layoutAge20.invalidateAll();
    layoutAge30.invalidateAll();
    layoutAge40.invalidateAll();
    layoutAge50.invalidateAll();
    // Schedules executeBindings instead of running it now, so several invalidations before the
    // next frame end in a single pass.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Checks its own flags under the same lock the setters use, then asks each included binding in
    // turn and returns true at the first one with pending work. It returns false only when this
    // binding and all twelve includes are clean.
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (layoutMark1.hasPendingBindings()) {
      return true;
    }
    if (layoutMark2.hasPendingBindings()) {
      return true;
    }
    if (layoutMark3.hasPendingBindings()) {
      return true;
    }
    if (layoutMark4.hasPendingBindings()) {
      return true;
    }
    if (layoutMark5.hasPendingBindings()) {
      return true;
    }
    if (rateMaleLayout.hasPendingBindings()) {
      return true;
    }
    if (rateFemaleLayout.hasPendingBindings()) {
      return true;
    }
    if (layoutAge10.hasPendingBindings()) {
      return true;
    }
    if (layoutAge20.hasPendingBindings()) {
      return true;
    }
    if (layoutAge30.hasPendingBindings()) {
      return true;
    }
    if (layoutAge40.hasPendingBindings()) {
      return true;
    }
    if (layoutAge50.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns false for any id other than 9 and 3, so a caller that sets variables generically can
    // tell this layout has no such variable. A value of the wrong type fails at the cast with
    // ClassCastException.
    boolean variableSet = true;
    if (9 == variableId) {
      setVm((com.dalvelor.whisper.facedetail.FaceViewModel) variable);
    }
    else if (3 == variableId) {
      setListener((com.dalvelor.whisper.ui.reply.ReplyActionListener) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setVm(@Nullable com.dalvelor.whisper.facedetail.FaceViewModel Vm) {
    // Only the dirty bit is written under the lock; the field itself is not. Bit 0x2000 is inside
    // the 0xf000 mask, so the next executeBindings calls getReplyList on the new model and moves
    // the LiveData observer onto it.
    this.mVm = Vm;
    synchronized(this) {
      mDirtyFlags |= 0x2000L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  @Override
  public void setListener(@Nullable com.dalvelor.whisper.ui.reply.ReplyActionListener Listener) {
    // A new listener alone sets bit 0x4000, which also falls inside 0xf000. The adapter binding is
    // therefore redone with the current reply list and this listener.
    this.mListener = Listener;
    synchronized(this) {
      mDirtyFlags |= 0x4000L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    // The base binding uses the owner to observe LiveData. Passing it to every include lets their
    // LiveData-backed expressions observe with the same owner, and a null owner is passed along
    // too.
    super.setLifecycleOwner(lifecycleOwner);
    layoutMark1.setLifecycleOwner(lifecycleOwner);
    layoutMark2.setLifecycleOwner(lifecycleOwner);
    layoutMark3.setLifecycleOwner(lifecycleOwner);
    layoutMark4.setLifecycleOwner(lifecycleOwner);
    layoutMark5.setLifecycleOwner(lifecycleOwner);
    rateMaleLayout.setLifecycleOwner(lifecycleOwner);
    rateFemaleLayout.setLifecycleOwner(lifecycleOwner);
    layoutAge10.setLifecycleOwner(lifecycleOwner);
    layoutAge20.setLifecycleOwner(lifecycleOwner);
    layoutAge30.setLifecycleOwner(lifecycleOwner);
    layoutAge40.setLifecycleOwner(lifecycleOwner);
    layoutAge50.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot an observable was registered under. Ids 0 to 11 belong to included
    // bindings, in an order unrelated to the includes array, and 12 is vm.replyList, which
    // executeBindings registers. Any other id returns false, so no rebind is requested.
    switch (localFieldId) {
      case 0 :
        return onChangeLayoutMark1((com.dalvelor.whisper.binding.FaceMarkBinding) object, fieldId);
      case 1 :
        return onChangeLayoutMark3((com.dalvelor.whisper.binding.FaceMarkBinding) object, fieldId);
      case 2 :
        return onChangeLayoutMark5((com.dalvelor.whisper.binding.FaceMarkBinding) object, fieldId);
      case 3 :
        return onChangeRateFemaleLayout((com.dalvelor.whisper.binding.LayoutFaceGenderRateBinding) object, fieldId);
      case 4 :
        return onChangeRateMaleLayout((com.dalvelor.whisper.binding.LayoutFaceGenderRateBinding) object, fieldId);
      case 5 :
        return onChangeLayoutMark2((com.dalvelor.whisper.binding.FaceMarkBinding) object, fieldId);
      case 6 :
        return onChangeLayoutAge50((com.dalvelor.whisper.binding.LayoutFaceAgeBinding) object, fieldId);
      case 7 :
        return onChangeLayoutMark4((com.dalvelor.whisper.binding.FaceMarkBinding) object, fieldId);
      case 8 :
        return onChangeLayoutAge40((com.dalvelor.whisper.binding.LayoutFaceAgeBinding) object, fieldId);
      case 9 :
        return onChangeLayoutAge30((com.dalvelor.whisper.binding.LayoutFaceAgeBinding) object, fieldId);
      case 10 :
        return onChangeLayoutAge20((com.dalvelor.whisper.binding.LayoutFaceAgeBinding) object, fieldId);
      case 11 :
        return onChangeLayoutAge10((com.dalvelor.whisper.binding.LayoutFaceAgeBinding) object, fieldId);
      case 12 :
        return onChangeVmReplyList((androidx.lifecycle.LiveData<java.util.List<com.dalvelor.whisper.model.WhisperReply>>) object, fieldId);
    }
    return false;
  }
  /**
   * Reacts only to fieldId 0, the notification for the whole object, and sets bit 0x1; returning
   * true makes the base request a rebind. Bits 0x1 to 0x800 lie outside the 0xf000 mask, so for an
   * include they only trigger the pass in which executeBindingsOn refreshes that include.
   */
  private boolean onChangeLayoutMark1(com.dalvelor.whisper.binding.FaceMarkBinding LayoutMark1, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Bits follow localFieldId order, not the layout names: mark 3 is slot 1 and therefore bit 0x2,
   * while mark 2 is slot 5 and bit 0x20.
   */
  private boolean onChangeLayoutMark3(com.dalvelor.whisper.binding.FaceMarkBinding LayoutMark3, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLayoutMark5(com.dalvelor.whisper.binding.FaceMarkBinding LayoutMark5, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeRateFemaleLayout(com.dalvelor.whisper.binding.LayoutFaceGenderRateBinding RateFemaleLayout, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeRateMaleLayout(com.dalvelor.whisper.binding.LayoutFaceGenderRateBinding RateMaleLayout, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLayoutMark2(com.dalvelor.whisper.binding.FaceMarkBinding LayoutMark2, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLayoutAge50(com.dalvelor.whisper.binding.LayoutFaceAgeBinding LayoutAge50, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLayoutMark4(com.dalvelor.whisper.binding.FaceMarkBinding LayoutMark4, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLayoutAge40(com.dalvelor.whisper.binding.LayoutFaceAgeBinding LayoutAge40, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x100L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLayoutAge30(com.dalvelor.whisper.binding.LayoutFaceAgeBinding LayoutAge30, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x200L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLayoutAge20(com.dalvelor.whisper.binding.LayoutFaceAgeBinding LayoutAge20, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x400L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLayoutAge10(com.dalvelor.whisper.binding.LayoutFaceAgeBinding LayoutAge10, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x800L;
      }
      return true;
    }
    return false;
  }
  /**
   * Bit 0x1000 is the only per-field bit inside the 0xf000 mask, so a new value posted to
   * vm.replyList reruns getValue and the adapter binding.
   */
  private boolean onChangeVmReplyList(androidx.lifecycle.LiveData<java.util.List<com.dalvelor.whisper.model.WhisperReply>> VmReplyList, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1000L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Copying and zeroing the flags under the lock means a change that arrives while views are
    // being updated sets a fresh bit and schedules another pass, instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.util.List<com.dalvelor.whisper.model.WhisperReply> vmReplyListGetValue = null;
    // Reads mVm and mListener once, so a single pass works with one consistent pair even if a
    // setter runs in the meantime.
    com.dalvelor.whisper.facedetail.FaceViewModel vm = mVm;
    com.dalvelor.whisper.ui.reply.ReplyActionListener listener = mListener;
    androidx.lifecycle.LiveData<java.util.List<com.dalvelor.whisper.model.WhisperReply>> vmReplyList = null;

    // Example: setVm alone leaves dirtyFlags at 0x2000, and 0x2000 & 0xf000 = 0x2000, so this
    // block runs. A change in layoutMark1 alone gives 0x1 & 0xf000 = 0, so the block is skipped.
    if ((dirtyFlags & 0xf000L) != 0) {



        if (vm != null) {
          // read vm.replyList
          vmReplyList = vm.getReplyList();
        }
        // Called even when vmReplyList is null. Registering null at slot 12 drops the observer on
        // any previous list, so a replaced or cleared vm stops sending updates here.
        updateLiveDataRegistration(12, vmReplyList);


        // The LiveData can exist and still hold no value yet; in that case the list stays null and
        // reaches the adapter binding as null.
        if (vmReplyList != null) {
          // read vm.replyList.getValue()
          vmReplyListGetValue = vmReplyList.getValue();
        }
    }
    // Uses the same mask as the block above, so the adapter is rebound only in a pass that has
    // just reread the list, together with the listener copied at the start.
    if ((dirtyFlags & 0xf000L) != 0) {

      com.dalvelor.whisper.ui.reply.ReplyBindings.whisperReplyAdapter(this.mboundView2, vmReplyListGetValue, listener);
    }
    // Runs each include's pending bindings within this pass, so their views update together with
    // this layout.
    executeBindingsOn(layoutMark1);
    executeBindingsOn(layoutMark2);
    executeBindingsOn(layoutMark3);
    executeBindingsOn(layoutMark4);
    executeBindingsOn(layoutMark5);
    executeBindingsOn(rateMaleLayout);
    executeBindingsOn(rateFemaleLayout);
    executeBindingsOn(layoutAge10);
    executeBindingsOn(layoutAge20);
    executeBindingsOn(layoutAge30);
    executeBindingsOn(layoutAge40);
    executeBindingsOn(layoutAge50);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): layoutMark1
      flag 1 (0x2L): layoutMark3
      flag 2 (0x4L): layoutMark5
      flag 3 (0x8L): rateFemaleLayout
      flag 4 (0x10L): rateMaleLayout
      flag 5 (0x20L): layoutMark2
      flag 6 (0x40L): layoutAge50
      flag 7 (0x80L): layoutMark4
      flag 8 (0x100L): layoutAge40
      flag 9 (0x200L): layoutAge30
      flag 10 (0x400L): layoutAge20
      flag 11 (0x800L): layoutAge10
      flag 12 (0x1000L): vm.replyList
      flag 13 (0x2000L): vm
      flag 14 (0x4000L): listener
      flag 15 (0x8000L): null
    flag mapping end*/
}
