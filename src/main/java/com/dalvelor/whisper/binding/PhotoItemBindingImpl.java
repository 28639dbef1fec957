/*
 * Binds one user photo row, made of a photo image, a remove button and a status label, driven by a
 * ProfileViewModel vm and a UserPhoto photo. The remove button and label are visible only while
 * vm.mine holds true, which is observed through local slot 0; the image and status text follow
 * photo. Two ItemClickListener instances route clicks back into _internalCallbackOnClick with
 * source ids 1 and 2, and that method forwards the current photo to the view model. Setters and
 * the LiveData callback set dirty bits, and executeBindings consumes them by mask.
 */
package com.dalvelor.whisper.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.imageview.ShapeableImageView;
import com.dalvelor.whisper.click.ItemClickListener;
import com.dalvelor.whisper.profile.ProfileViewModel;
import com.dalvelor.whisper.model.UserPhoto;
import com.dalvelor.whisper.ui.base.BindingUtilsKt;

public class PhotoItemBindingImpl extends ItemUserPhotoBinding implements ItemClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no view is mapped by id alone; all four bindings slots are views that carry
     * expressions or listeners.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @Nullable
    private final View.OnClickListener mCallback12;
    @Nullable
    private final View.OnClickListener mCallback13;
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final AppCompatTextView mboundView3;
    private long mDirtyFlags = -1L;

    public PhotoItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PhotoItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, used for vm.mine.
        super(bindingComponent, root, 1
                , (ShapeableImageView) bindings[2]
                , (ShapeableImageView) bindings[1]
        );
        this.btnRemove.setTag(null);
        this.imgPhoto.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback12 = new ItemClickListener(this, 1);
        // Source id 1 goes on imgPhoto and id 2 on btnRemove in executeBindings, so the callback
        // can tell which view fired.
        mCallback13 = new ItemClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the full-bind bit and the only one that attaches the click listeners, so they
            // are set after construction or after invalidateAll.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 9 is vm and 4 is photo in the shared BR ids; any other id returns false.
        if (9 == variableId) {
            setVm((ProfileViewModel) variable);
        } else if (4 == variableId) {
            setPhoto((com.dalvelor.whisper.model.UserPhoto) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable ProfileViewModel Vm) {
        this.mVm = Vm;
        synchronized (this) {
            // Bit 0x2 falls inside mask 0xb, so the next pass re-reads vm.mine and moves the
            // observer to the new vm.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setPhoto(@Nullable UserPhoto Photo) {
        this.mPhoto = Photo;
        synchronized (this) {
            // Bit 0x4 falls inside mask 0xc only, so only the image and status text are rebound.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeVmMine((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVmMine(MutableLiveData<Boolean> VmMine, int fieldId) {
        // fieldId 0 means the LiveData value changed; bit 0x1 triggers only the visibility update.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean vmMineGet = false;
        ProfileViewModel vm = mVm;
        Boolean vmMineValue = null;
        LiveData<Boolean> vmMine = null;
        UserPhoto photo = mPhoto;
        Integer photoStatus = null;

        // 0xb is vm.mine (0x1) plus vm (0x2) plus full bind (0x8).
        if ((dirtyFlags & 0xbL) != 0) {


            if (vm != null) {
                // read vm.mine
                vmMine = vm.isMine();
            }
            // Points slot 0 at the current vm's mine LiveData, or at null when vm is null.
            updateLiveDataRegistration(0, vmMine);


            if (vmMine != null) {
                // read vm.mine.getValue()
                vmMineValue = vmMine.getValue();
            }


            // read safeUnbox(vm.mine.getValue())
            vmMineGet = ViewDataBinding.safeUnbox(vmMineValue);
        }
        // 0xc is photo (0x4) plus full bind (0x8); a null photo leaves photoStatus null, and that
        // null is still passed on.
        if ((dirtyFlags & 0xcL) != 0) {



            if (photo != null) {
                // read photo.status
                photoStatus = photo.getStatus();
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            BindingUtilsKt.isVisible(this.btnRemove, vmMineGet);
            BindingUtilsKt.isVisible(this.mboundView3, vmMineGet);
        }
        // The listeners depend on no variable, so only the full-bind bit reattaches them; they
        // read vm and photo at click time.
        if ((dirtyFlags & 0x8L) != 0) {

            this.btnRemove.setOnClickListener(mCallback13);
            this.imgPhoto.setOnClickListener(mCallback12);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            BindingUtilsKt.bindUserPhotoThumbnail(this.imgPhoto, photo);
            BindingUtilsKt.userPhotoStatus(this.mboundView3, photoStatus);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackView) {
        // vm
        ProfileViewModel vm = mVm;
        // photo
        UserPhoto photo = mPhoto;
        // vm != null
        boolean vmNotNull = false;



        // With no vm set, a click does nothing; photo is read at click time and may be null.
        vmNotNull = (vm) != (null);
        if (vmNotNull) {

            switch(sourceId) {
                // 1 comes from the image listener and 2 from the remove button listener.
                case 1: {
                    // vm.onClickPhotoDetail(photo)
                    vm.onClickPhotoDetail(photo);
                    break;
                }
                case 2: {
                    // vm.onClickRemovePhoto(photo)
                    vm.onClickRemovePhoto(photo);
                    break;
                }
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): vm.mine
        flag 1 (0x2L): vm
        flag 2 (0x4L): photo
        flag 3 (0x8L): null
    flag mapping end*/
}
