/*
 * Binds fragment_face_list to a UserPhotoViewModel and shows the user's album. It observes
 * photoViewModel.albumList and, whenever the list or the model changes, pushes the current list
 * into rvUserAlbum and sets that view's visibility from whether the list has items. The album
 * LiveData is the only observable slot, and it is registered during executeBindings. Setting the
 * photo model marks a dirty bit and requests a rebind. The other views are only mapped by id and
 * handed to the base class.
 */
package com.dalvelor.whisper.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.dalvelor.whisper.R;

public class FragmentFaceListBinding2 extends FragmentFaceListBinding {

  private static final IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static
  {
    // There are no included layouts. rvUserAlbum takes tagged slot 1, and the other named views
    // are found by id into slots 2 to 9.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.btnUploadDay, 2);
    sViewsWithIds.put(R.id.btnUploadFace, 3);
    sViewsWithIds.put(R.id.spinnerType, 4);
    sViewsWithIds.put(R.id.spinnerGender, 5);
    sViewsWithIds.put(R.id.spinnerSorting, 6);
    sViewsWithIds.put(R.id.faceList, 7);
    sViewsWithIds.put(R.id.noContent, 8);
    sViewsWithIds.put(R.id.faceAdContainer, 9);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public FragmentFaceListBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills a 10-slot array: slot 0 is the root, slot 1 the bound RecyclerView, and
    // slots 2 to 9 come from sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private FragmentFaceListBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 means a single observable slot, id 0, which albumList uses.
    super(bindingComponent, root, 1
      , (android.widget.Button) bindings[2]
      , (android.widget.Button) bindings[3]
      , (android.widget.RelativeLayout) bindings[9]
      , (androidx.recyclerview.widget.RecyclerView) bindings[7]
      , (android.widget.TextView) bindings[8]
      , (androidx.recyclerview.widget.RecyclerView) bindings[1]
      , (androidx.appcompat.widget.AppCompatSpinner) bindings[5]
      , (androidx.appcompat.widget.AppCompatSpinner) bindings[6]
      , (androidx.appcompat.widget.AppCompatSpinner) bindings[4]
      );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.rvUserAlbum.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0x8 lies inside the 0xb mask, so the first pass after construction reads the album
      // list.
      mDirtyFlags = 0x8L;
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
    // Returns false for ids other than 5 and 9, so generic callers can tell the variable is absent
    // from this layout.
    boolean variableSet = true;
    if (5 == variableId) {
      setPhotoViewModel((com.dalvelor.whisper.face.UserPhotoViewModel) variable);
    }
    else if (9 == variableId) {
      setVm((com.dalvelor.whisper.feature.main.face.FaceViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setVm(@Nullable com.dalvelor.whisper.feature.main.face.FaceViewModel Vm) {
    this.mVm = Vm;
  }

  @Override
  public void setPhotoViewModel(@Nullable com.dalvelor.whisper.face.UserPhotoViewModel PhotoViewModel) {
    this.mPhotoViewModel = PhotoViewModel;
    synchronized(this) {
      // Bit 0x2 is inside the 0xb mask, so a new model triggers getAlbumList and moves the
      // observer onto that model's LiveData.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the only registered observable; any other id returns false and requests nothing.
    switch (localFieldId) {
      case 0 :
        return onChangePhotoViewModelAlbumList((androidx.lifecycle.LiveData<java.util.List<com.dalvelor.whisper.model.UserPhoto>>) object, fieldId);
    }
    return false;
  }
  private boolean onChangePhotoViewModelAlbumList(androidx.lifecycle.LiveData<java.util.List<com.dalvelor.whisper.model.UserPhoto>> PhotoViewModelAlbumList, int fieldId) {
    // Only fieldId 0 counts. Setting bit 0x1 and returning true lets the base schedule a rebind
    // that rereads getValue.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Taking and clearing the flags under the lock lets a change made during this pass schedule a
    // new one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.util.List<com.dalvelor.whisper.model.UserPhoto> photoViewModelAlbumListGetValue = null;
    com.dalvelor.whisper.face.UserPhotoViewModel photoViewModel = mPhotoViewModel;
    boolean photoViewModelAlbumListGetterIsEmpty = false;
    androidx.lifecycle.LiveData<java.util.List<com.dalvelor.whisper.model.UserPhoto>> photoViewModelAlbumList = null;

    // Any of bits 0x1, 0x2 or 0x8 rebuilds both the list and its visibility. For example, an album
    // update alone gives 0x1 & 0xb = 0x1, so the block runs.
    if ((dirtyFlags & 0xbL) != 0) {



        if (photoViewModel != null) {
          // read photoViewModel.albumList
          photoViewModelAlbumList = photoViewModel.getAlbumList();
        }
        // Registering null when the model or its LiveData is absent removes any earlier observer
        // at slot 0.
        updateLiveDataRegistration(0, photoViewModelAlbumList);


        if (photoViewModelAlbumList != null) {
          // read photoViewModel.albumList.getValue()
          photoViewModelAlbumListGetValue = photoViewModelAlbumList.getValue();
        }


        // The flag starts false, and the negation below flips it. The value passed to isVisible is
        // therefore true for a non-empty list, false for an empty one, and true when the model,
        // its LiveData or its value is null.
        if (photoViewModelAlbumListGetValue != null) {
          // read photoViewModel.albumList.getValue().isEmpty()
          photoViewModelAlbumListGetterIsEmpty = photoViewModelAlbumListGetValue.isEmpty();
        }


        // read !(photoViewModel.albumList.getValue().isEmpty())
        photoViewModelAlbumListGetterIsEmpty = !photoViewModelAlbumListGetterIsEmpty;
    }
    if ((dirtyFlags & 0xbL) != 0) {

      // replaceItemList receives the list, which may be null, before the visibility is applied.
      com.dalvelor.whisper.ui.base.BindingUtilsKt.replaceItemList(this.rvUserAlbum, photoViewModelAlbumListGetValue);
      com.dalvelor.whisper.ui.base.BindingUtilsKt.isVisible(this.rvUserAlbum, photoViewModelAlbumListGetterIsEmpty);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): photoViewModel.albumList
      flag 1 (0x2L): photoViewModel
      flag 3 (0x8L): null
    flag mapping end*/
}
