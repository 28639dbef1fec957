/*
 * Binds the fragment_profile layout to a ProfileViewModel. The constructor resolves the views,
 * creates five click listeners and asks for a full rebind; executeBindings later copies the view
 * model's values into the views. Five LiveData values of the view model are observed in slots 0 to
 * 4. A change reaches onFieldChange, which only sets one bit in mDirtyFlags and leaves the view
 * work to the next executeBindings pass. Each block of executeBindings runs only when its mask of
 * dirty bits is hit, so a change to one LiveData refreshes just the views that depend on it.
 * Clicks arrive in _internalCallbackOnClick and go to the current view model, if there is one.
 */
package com.dalvelor.whisper.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.dalvelor.whisper.R;
import com.dalvelor.whisper.click.ItemClickListener;
import com.dalvelor.whisper.model.UserPhoto;
import com.dalvelor.whisper.model.UserPublic;
import com.dalvelor.whisper.ui.base.BindingUtilsKt;
import com.dalvelor.whisper.profile.ProfileViewModel;

import java.util.List;

/**
 * Implements ItemClickListener.ClickCallback so the listeners built in the constructor report back
 * to this binding by number.
 */
public class FragmentProfileBinding extends ProfileBinding implements ItemClickListener.ClickCallback {

    /**
     * No included layouts are mapped, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their index in the bindings array, so mapBindings can place, for example,
     * the view with id txtAlbumTitle at index 25 for the constructor to pass on.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtAlbumTitle, 25);
        sViewsWithIds.put(2131296819, 14);
        sViewsWithIds.put(2131296640, 15);
        sViewsWithIds.put(2131296431, 16);
        sViewsWithIds.put(2131296603, 17);
        sViewsWithIds.put(R.id.guideEnd, 18);
        sViewsWithIds.put(R.id.barrierProfileBottom, 19);
        sViewsWithIds.put(2131296820, 20);
        sViewsWithIds.put(2131297073, 21);
        sViewsWithIds.put(2131297061, 22);
        sViewsWithIds.put(2131297072, 23);
        sViewsWithIds.put(2131297105, 24);
        sViewsWithIds.put(2131296369, 26);
    }

    // views
    private final ConstraintLayout mboundView0;
    /**
     * Views kept only in this class; the suffix is the bindings index they were read from, e.g.
     * mboundView5 is bindings[5], the view whose click sends a message.
     */
    private final AppCompatTextView mboundView1;
    private final AppCompatImageView mboundView3;
    private final AppCompatTextView mboundView5;
    private final AppCompatTextView mboundView8;
    private final AppCompatImageView mboundView9;
    // listeners
    private final android.view.View.OnClickListener mCallback10;
    /**
     * Each listener carries the source id matched later in _internalCallbackOnClick: 1 for
     * mCallback6, 2 for mCallback7, 3 for mCallback8, 4 for mCallback9 and 5 for mCallback10.
     */
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback7;
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnClickListener mCallback9;
    // bits 0x1-0x10 track the vm's LiveData fields, 0x20 the vm itself, 0x40 a full rebind
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the tree under root and collects 27 views into an array, placing id-only
     * views by sViewsWithIds, then hands that array to the private constructor.
     */
    public FragmentProfileBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }

    private FragmentProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of LiveData slots this binding observes (0 to 4 in onFieldChange);
        // the views are cast from fixed array indices in the order ProfileBinding's constructor
        // declares them.
        super(bindingComponent, root, 5
                , (androidx.constraintlayout.widget.Barrier) bindings[19]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[26]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
                , (android.widget.ImageView) bindings[16]
                , (androidx.constraintlayout.widget.Guideline) bindings[18]
                , (androidx.constraintlayout.widget.Guideline) bindings[17]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
                , (androidx.recyclerview.widget.RecyclerView) bindings[10]
                , (RelativeLayout) bindings[14]
                , (android.view.View) bindings[20]
                , (ProgressBar) bindings[12]
                , (TextView) bindings[13]
                , (AppCompatTextView) bindings[6]
                , (AppCompatTextView) bindings[7]
                , (AppCompatTextView) bindings[4]
                , (AppCompatTextView) bindings[25]
                , (AppCompatTextView) bindings[22]
                , (AppCompatTextView) bindings[23]
                , (AppCompatTextView) bindings[21]
                , (AppCompatTextView) bindings[11]
                , (TextView) bindings[24]
                );
        // Each bound view's tag is reset to null after mapBindings has used the tags to place the
        // views in the array.
        this.btnRemove.setTag(null);
        this.listAlbum.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (AppCompatImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (AppCompatTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView8 = (AppCompatTextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (AppCompatImageView) bindings[9];
        this.mboundView9.setTag(null);
        this.progressAlbum.setTag(null);
        this.title.setTag(null);
        this.tvBlock.setTag(null);
        this.tvReport.setTag(null);
        this.tvStatus.setTag(null);
        this.txtNoAlbum.setTag(null);
        // Marks root with this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // listeners
        mCallback6 = new ItemClickListener(this, 1);
        mCallback9 = new ItemClickListener(this, 4);
        mCallback8 = new ItemClickListener(this, 3);
        mCallback10 = new ItemClickListener(this, 5);
        mCallback7 = new ItemClickListener(this, 2);
        // Replaces the initial -1 with the full-rebind bit alone, so the first executeBindings
        // runs every block, including the one that attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, because 0x40 is part of every block mask in
            // executeBindings, so this one bit already covers all pending changes.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true after any field change or setVm until executeBindings takes and clears
            // the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 9 is the only variable id this binding accepts; any other id returns false and changes
        // nothing.
        if (9 == variableId) {
            setVm((ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(ProfileViewModel Vm) {
        // The field is written before the dirty bit so the rebind reads the new view model; 0x20
        // is in every LiveData block mask, so all five registrations are redone against it.
        this.mVm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        // Notifies observers of variable id 9, the same id that setVariable routes to setVm.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateLiveDataRegistration in executeBindings;
        // an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeVmUser((androidx.lifecycle.MutableLiveData<UserPublic>) object, fieldId);
            case 1 :
                return onChangeVmChatAvailable((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeVmMine((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeVmLoadingPhotoList((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 4 :
                return onChangeVmUserPhotoList((LiveData<List<UserPhoto>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmUser(androidx.lifecycle.MutableLiveData<UserPublic> VmUser, int fieldId) {
        // Only fieldId 0 sets the user bit 0x1 and returns true; any other id leaves the flags
        // unchanged. The four handlers below follow the same rule with bits 0x2, 0x4, 0x8 and
        // 0x10.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeVmChatAvailable(androidx.lifecycle.MutableLiveData<Boolean> VmChatAvailable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeVmMine(androidx.lifecycle.MutableLiveData<Boolean> VmMine, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeVmLoadingPhotoList(androidx.lifecycle.MutableLiveData<Boolean> VmLoadingPhotoList, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeVmUserPhotoList(LiveData<List<UserPhoto>> VmUserPhotoList, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so a change that arrives during this
            // pass sets fresh bits for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once, and every block below uses this snapshot even if setVm runs
        // meanwhile.
        ProfileViewModel vm = mVm;
        LiveData<UserPublic> vmUser = null;
        UserPublic vmUserValue = null;
        java.lang.String vmUserNickname = null;
        java.lang.Integer vmUserThumbnailStatus = null;
        java.lang.String vmUserThumbnail = null;
        java.lang.String titleText = null;
        LiveData<Boolean> vmChatAvailable = null;
        boolean vmChatAvailableSafeUnbox = false;
        LiveData<Boolean> vmMine = null;
        boolean vmMineSafeUnbox = false;
        boolean notVmMine = false;
        LiveData<Boolean> vmLoadingPhotoList = null;
        boolean vmLoadingPhotoListSafeUnbox = false;
        LiveData<List<UserPhoto>> vmUserPhotoList = null;
        java.util.List<UserPhoto> vmUserPhotoListValue = null;
        int vmUserPhotoListSize = 0;
        boolean vmUserPhotoListEmpty = false;
        boolean vmUserPhotoListNotEmpty = false;
        java.lang.String imageSizeText = null;
        boolean vmUserThumbnailEmpty = false;
        boolean vmUserThumbnailNotEmpty = false;
        boolean showAddThumbnail = false;
        boolean showThumbnailControls = false;

        // 0x7f covers the five LiveData bits, the vm bit and the full-rebind bit; the higher bits
        // are only set inside this pass.
        if ((dirtyFlags & 0x7fL) != 0) {

            // 0x61 means a user change, a new vm or a full rebind. Re-registering slot 0 follows a
            // replaced vm.user, so its later changes still reach onFieldChange.
            if ((dirtyFlags & 0x61L) != 0) {
                if (vm != null) {
                    // read vm.user
                    vmUser = vm.getUser();
                }
                updateLiveDataRegistration(0, vmUser);

                if (vmUser != null) {
                    // read vm.user.getValue()
                    vmUserValue = vmUser.getValue();
                }

                if (vmUserValue != null) {
                    // read vm.user.getValue().getNickname()
                    vmUserNickname = vmUserValue.getNickname();
                    // read vm.user.getValue().getThumbnailStatus()
                    vmUserThumbnailStatus = vmUserValue.getThumbnailStatus();
                }

                // Without a user value the nickname stays null and is still passed to the
                // profile_title format string.
                titleText = title.getResources().getString(R.string.profile_title, vmUserNickname);
            }

            if ((dirtyFlags & 0x62L) != 0) {
                if (vm != null) {
                    // read vm.chatAvailable
                    vmChatAvailable = vm.getChatAvailable();
                }
                updateLiveDataRegistration(1, vmChatAvailable);

                // read vm.chatAvailable.getValue()
                vmChatAvailableSafeUnbox = ViewDataBinding.safeUnbox(vmChatAvailable != null ? vmChatAvailable.getValue() : null);
            }

            // 0x65 includes the user bit as well, because the thumbnail visibility computed
            // further down depends on both mine and user.
            if ((dirtyFlags & 0x65L) != 0) {
                if (vm != null) {
                    // read vm.mine
                    vmMine = vm.isMine();
                }
                updateLiveDataRegistration(2, vmMine);

                // read vm.mine.getValue()
                vmMineSafeUnbox = ViewDataBinding.safeUnbox(vmMine != null ? vmMine.getValue() : null);

                // 0x100 and 0x400 mark the own profile, which needs the thumbnail below
                if (vmMineSafeUnbox) {
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
                }
                else {
                    // When mine is false only 0x80 and 0x200 are set, and no later test checks
                    // them, so the 0x500 block is skipped and the thumbnail is not read.
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                }

                // !mine is needed only for the tvBlock and tvReport update, whose mask 0x64 leaves
                // out the user bit.
                if ((dirtyFlags & 0x64L) != 0) {
                    // read !vm.mine
                    notVmMine = !vmMineSafeUnbox;
                }
            }

            if ((dirtyFlags & 0x68L) != 0) {
                if (vm != null) {
                    // read vm.loadingPhotoList
                    vmLoadingPhotoList = vm.getLoadingPhotoList();
                }
                updateLiveDataRegistration(3, vmLoadingPhotoList);

                // read vm.loadingPhotoList.getValue()
                vmLoadingPhotoListSafeUnbox = ViewDataBinding.safeUnbox(vmLoadingPhotoList != null ? vmLoadingPhotoList.getValue() : null);
            }

            if ((dirtyFlags & 0x70L) != 0) {
                if (vm != null) {
                    // read vm.userPhotoList
                    vmUserPhotoList = vm.getUserPhotoList();
                }
                updateLiveDataRegistration(4, vmUserPhotoList);

                if (vmUserPhotoList != null) {
                    // read vm.userPhotoList.getValue()
                    vmUserPhotoListValue = vmUserPhotoList.getValue();
                }

                // A null list leaves size 0 and empty false, so the count text shows 0 and
                // txtNoAlbum stays hidden. A list of 3 photos gives the count 3 and also hides
                // txtNoAlbum.
                if (vmUserPhotoListValue != null) {
                    // read vm.userPhotoList.getValue().size()
                    vmUserPhotoListSize = vmUserPhotoListValue.size();
                    // read vm.userPhotoList.getValue().isEmpty()
                    vmUserPhotoListEmpty = vmUserPhotoListValue.isEmpty();
                }

                imageSizeText = mboundView8.getResources().getString(R.string.image_size_user_photo, vmUserPhotoListSize);
                vmUserPhotoListNotEmpty = !vmUserPhotoListEmpty;
            }
        }

        // Runs only when mine was true above; slot 0 is registered again with the same user
        // LiveData.
        if ((dirtyFlags & 0x500L) != 0) {
            if (vm != null) {
                // read vm.user
                vmUser = vm.getUser();
            }
            updateLiveDataRegistration(0, vmUser);

            if (vmUser != null) {
                // read vm.user.getValue()
                vmUserValue = vmUser.getValue();
            }

            if (vmUserValue != null) {
                // read vm.user.getValue().getThumbnail()
                vmUserThumbnail = vmUserValue.getThumbnail();
            }

            // A null thumbnail leaves empty false, so it is treated like a non-empty string.
            if (vmUserThumbnail != null) {
                // read vm.user.getValue().getThumbnail().isEmpty()
                vmUserThumbnailEmpty = vmUserThumbnail.isEmpty();
            }

            if ((dirtyFlags & 0x100L) != 0) {
                vmUserThumbnailNotEmpty = !vmUserThumbnailEmpty;
            }
        }

        // Example with mine true: an empty thumbnail shows the add view mboundView1 and hides
        // btnRemove, mboundView3 and tvStatus; a non-empty or null thumbnail does the reverse.
        // With mine false both flags are false and all four views stay hidden.
        if ((dirtyFlags & 0x65L) != 0) {
            // read vm.mine.getValue() && vm.user.getValue().getThumbnail().isEmpty()
            showAddThumbnail = vmMineSafeUnbox && vmUserThumbnailEmpty;
            // read vm.mine.getValue() && !vm.user.getValue().getThumbnail().isEmpty()
            showThumbnailControls = vmMineSafeUnbox && vmUserThumbnailNotEmpty;
        }

        if ((dirtyFlags & 0x65L) != 0) {
            BindingUtilsKt.isVisible(this.btnRemove, showThumbnailControls);
            BindingUtilsKt.isVisible(this.mboundView1, showAddThumbnail);
            BindingUtilsKt.isVisible(this.mboundView3, showThumbnailControls);
            BindingUtilsKt.isVisible(this.tvStatus, showThumbnailControls);
        }
        // Listeners are attached only on a full rebind. Replacing the view model does not reattach
        // them, because each click reads mVm at the moment it happens.
        if ((dirtyFlags & 0x40L) != 0) {
            this.btnRemove.setOnClickListener(mCallback7);
            this.mboundView1.setOnClickListener(mCallback6);
            this.mboundView3.setOnClickListener(mCallback8);
            this.mboundView5.setOnClickListener(mCallback9);
            this.mboundView9.setOnClickListener(mCallback10);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // The album list receives the raw LiveData value, which may be null.
            BindingUtilsKt.replaceItemList(this.listAlbum, vmUserPhotoListValue);
            BindingUtilsKt.isVisible(this.mboundView8, vmUserPhotoListNotEmpty);
            TextViewBindingAdapter.setText(this.mboundView8, imageSizeText);
            BindingUtilsKt.isVisible(this.txtNoAlbum, vmUserPhotoListEmpty);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            BindingUtilsKt.isVisible(this.mboundView5, vmChatAvailableSafeUnbox);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            BindingUtilsKt.isVisible(this.mboundView9, vmMineSafeUnbox);
            BindingUtilsKt.isVisible(this.tvBlock, notVmMine);
            BindingUtilsKt.isVisible(this.tvReport, notVmMine);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            BindingUtilsKt.isVisible(this.progressAlbum, vmLoadingPhotoListSafeUnbox);
        }
        // tvStatus receives the thumbnail status whenever the user changes, even while it is
        // hidden, because this block follows the user bit and not mine.
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.title, titleText);
            BindingUtilsKt.imageAuthStatus(this.tvStatus, vmUserThumbnailStatus);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number each ItemClickListener was built with in the constructor; every
        // case reads mVm at click time and does nothing when it is null.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // vm != null
                boolean vmJavaLangObjectNull = false;
                // vm
                ProfileViewModel vm = mVm;



                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    vm.onClickAddThumbnail();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // vm
                ProfileViewModel vm = mVm;
                // vm != null
                boolean vmJavaLangObjectNull = false;



                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    vm.onClickRemoveThumbnail();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // vm != null
                boolean vmJavaLangObjectNull = false;
                // vm
                ProfileViewModel vm = mVm;



                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    vm.onClickChangeThumbnail();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // vm != null
                boolean vmJavaLangObjectNull = false;
                // vm.user != null
                boolean vmUserJavaLangObjectNull = false;
                // vm.user.getValue()
                UserPublic vmUserGetValue = null;
                // vm.user
                LiveData<UserPublic> vmUser = null;
                // vm
                ProfileViewModel vm = mVm;



                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    // Sending needs the user LiveData to exist; if its value is null,
                    // onClickSendMessage still runs with null.
                    vmUser = vm.getUser();

                    vmUserJavaLangObjectNull = (vmUser) != (null);
                    if (vmUserJavaLangObjectNull) {


                        vmUserGetValue = vmUser.getValue();


                        vm.onClickSendMessage(vmUserGetValue);
                    }
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // vm != null
                boolean vmJavaLangObjectNull = false;
                // vm
                ProfileViewModel vm = mVm;



                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    vm.onClickAddPhoto();
                }
                break;
            }
        }
    }
}
