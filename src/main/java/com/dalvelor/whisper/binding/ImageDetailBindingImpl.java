/*
 * Binds an image-detail screen: one text view shows the current position against the list size,
 * and a RecyclerView receives the image list. Setting imageList or viewModel, or a change in the
 * view model's currentPosition LiveData, ORs a bit into mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits under the instance lock and pushes only the
 * affected values to the views. The currentPosition LiveData is observed through local field slot
 * 0 and re-registered on each pass, so swapping the view model moves the observer to the new
 * LiveData.
 */
package com.dalvelor.whisper.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvelor.whisper.R;
import com.dalvelor.whisper.imagedetail.PositionViewModel;
import com.dalvelor.whisper.ui.base.BindingUtilsKt;

import java.util.List;

public class ImageDetailBindingImpl extends FragmentImageDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views that have ids but no binding expressions: each id maps to its index in the
        // bindings array filled by mapBindings, and indexes 3 and 4 become the superclass's top
        // background view and close button.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_top_bg, 3);
        sViewsWithIds.put(R.id.iv_image_detail_close, 4);
    }

    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final TextView mboundView2;
    /**
     * Starts with every bit set until the constructor's invalidateAll narrows it to 0x8, the bit
     * that forces a full first bind.
     */
    private long mDirtyFlags = -1L;

    public ImageDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 5-slot array: index 0 is the root, 1 and 2 are views with
        // expressions, and 3 and 4 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ImageDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, used for viewModel.currentPosition.
        super(bindingComponent, root, 1
                , (ImageView) bindings[4]
                , (RecyclerView) bindings[1]
                , (View) bindings[3]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.rvImageDetail.setTag(null);
        setRootTag(root);

        // Sets the full-bind bit and schedules the first executeBindings, so the views get values
        // even if no variable is ever set.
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
            // Assigns rather than ORs, because 0x8 alone already matches every mask in
            // executeBindings (0xf and 0xa).
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids come from the shared BR table: 1 is imageList and 8 is viewModel. Any other id
        // returns false, so the caller knows this layout has no such variable.
        if (1 == variableId) {
            setImageList((List<java.lang.String>) variable);
        } else if (8 == variableId) {
            setViewModel((com.dalvelor.whisper.imagedetail.PositionViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setImageList(@Nullable List<java.lang.String> ImageList) {
        this.mImageList = ImageList;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // The dirty bit is set before the notify and the rebind request, so the next
        // executeBindings sees it.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable PositionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 holds the currentPosition LiveData that executeBindings registers.
                return onChangeViewModelCurrentPosition((LiveData<Integer>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelCurrentPosition(LiveData<Integer> ViewModelCurrentPosition, int fieldId) {
        // fieldId 0 means the LiveData value itself changed; returning true tells the base class
        // that a rebind is needed.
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
        // Snapshot and reset happen together under the lock, so a setter that runs during binding
        // adds its bit for the next pass instead of losing it.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        List<java.lang.String> imageList = mImageList;
        String positionText = null;
        PositionViewModel viewModel = mViewModel;
        int imageListSize = 0;
        int displayPosition = 0;
        LiveData<Integer> viewModelCurrentPosition = null;
        Integer viewModelCurrentPositionValue = null;

        // 0xf covers every bit, so the position text is recomputed for any change, including a new
        // image list.
        if ((dirtyFlags & 0xfL) != 0) {
            if (imageList != null) {
                // read imageList.size()
                imageListSize = imageList.size();
            }

            if (viewModel != null) {
                // read viewModel.currentPosition
                viewModelCurrentPosition = viewModel.getCurrentPosition();
            }
            // Points slot 0 at the current view model's LiveData, or at null when there is no view
            // model.
            updateLiveDataRegistration(0, viewModelCurrentPosition);


            if (viewModelCurrentPosition != null) {
                // read viewModel.currentPosition.getValue()
                viewModelCurrentPositionValue = viewModelCurrentPosition.getValue();
            }


            // read safeUnbox(viewModel.currentPosition.getValue()) + 1
            displayPosition = ViewDataBinding.safeUnbox(viewModelCurrentPositionValue) + 1;

            positionText = this.mboundView2.getResources().getString(R.string.image_size_per_current_index, displayPosition, imageListSize);
        }
        if ((dirtyFlags & 0xfL) != 0) {

            TextViewBindingAdapter.setText(this.mboundView2, positionText);
        }
        // 0xa is imageList (0x2) plus full bind (0x8), so the adapter list is replaced only when
        // the list changed, not when the position moves.
        if ((dirtyFlags & 0xaL) != 0) {

            BindingUtilsKt.replaceItemList(this.rvImageDetail, imageList);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.currentPosition
        flag 1 (0x2L): imageList
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
