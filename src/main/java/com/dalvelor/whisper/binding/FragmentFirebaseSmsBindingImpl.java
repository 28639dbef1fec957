/*
 * Binds the SMS verification screen to its PhoneVerifyViewModel. Three observables on the model
 * are watched: validateNumber, verifyState and verifyCode. A change to one sets a bit in
 * mDirtyFlags, and the next executeBindings refreshes only the views whose masks include a set
 * bit. Input flows the other way: a text watcher pushes typed codes into verifyCode, and the two
 * buttons route clicks through ItemClickListener into _internalCallbackOnClick, which calls the
 * model. Every read or write of mDirtyFlags synchronizes on the binding, since observers and
 * setters can set bits while executeBindings takes and clears them.
 */
package com.dalvelor.whisper.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalvelor.whisper.R;
import com.dalvelor.whisper.click.ItemClickListener;

public class FragmentFirebaseSmsBindingImpl extends FragmentFirebaseSmsBinding implements ItemClickListener.ClickCallback {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Views that have plain ids rather than binding expressions; mapBindings puts each one at the
   * slot given here, 8 to 11, after slots 0 to 7 used by the bound views.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.title, 8);
    sViewsWithIds.put(com.dalvelor.whisper.R.id.tv_subtitle1, 9);
    sViewsWithIds.put(com.dalvelor.whisper.R.id.tv_subtitle2, 10);
    sViewsWithIds.put(com.dalvelor.whisper.R.id.tv_remain_time, 11);
  }
  // views
  @NonNull
  private final ConstraintLayout mboundView0;
  @NonNull
  private final androidx.constraintlayout.widget.Group mboundView7;
  // listeners
  private final android.view.View.OnClickListener mCallback15;
  private final android.view.View.OnClickListener mCallback14;
  // Inverse Binding Event Handlers
  private InverseBindingListener etVerifyCodeandroidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of vm.verifyCode.get()
      //         is vm.verifyCode.set((java.lang.String) callbackArg_0)
      String etVerifyCodeandroidTextAttrChanged = TextViewBindingAdapter.getTextString(etVerifyCode);
      // vm
      com.dalvelor.whisper.auth.phone.PhoneVerifyViewModel vm = mVm;
      // vm != null
      boolean vmJavaLangObjectNull = false;
      // vm.verifyCode != null
      boolean vmVerifyCodeJavaLangObjectNull = false;
      // vm.verifyCode
      androidx.databinding.ObservableField<java.lang.String> vmVerifyCode = null;



      vmJavaLangObjectNull = (vm) != (null);
      if (vmJavaLangObjectNull) {


        vmVerifyCode = vm.getVerifyCode();

        vmVerifyCodeJavaLangObjectNull = (vmVerifyCode) != (null);
        if (vmVerifyCodeJavaLangObjectNull) {




          vmVerifyCode.set((java.lang.String) etVerifyCodeandroidTextAttrChanged);
        }
      }
    }
  };

  public FragmentFirebaseSmsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Scans the inflated tree into a 12-slot array, one slot per bound or id-bearing view, which
    // the private constructor then unpacks.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private FragmentFirebaseSmsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Three observable slots: 0 for validateNumber, 1 for verifyState and 2 for verifyCode, the
    // ids onFieldChange switches on.
    super(bindingComponent, root, 3
        , (android.widget.Button) bindings[3]
        , (android.widget.Button) bindings[6]
        , (com.rilixtech.widget.countrycodepicker.CountryCodePicker) bindings[1]
        , (android.widget.EditText) bindings[2]
        , (android.widget.EditText) bindings[5]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[4]
        );
    // Clears the binding tags mapBindings used to locate these views.
    this.btnRequest.setTag(null);
    this.btnVerify.setTag(null);
    this.ccp.setTag(null);
    this.etPhone.setTag(null);
    this.etVerifyCode.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView7 = (androidx.constraintlayout.widget.Group) bindings[7];
    this.mboundView7.setTag(null);
    this.tvVerifiedInfo.setTag(null);
    setRootTag(root);
    // listeners
    mCallback15 = new ItemClickListener(this, 2);
    mCallback14 = new ItemClickListener(this, 1);
    // Leaves only the setup bit 0x10, which every mask in executeBindings contains, so the first
    // pass refreshes all views and attaches the listeners.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites rather than ORs: bit 0x10 alone triggers every block in executeBindings.
        mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only id 9 is handled, the same id setVm reports through notifyPropertyChanged; any other id
    // returns false, telling the caller the variable is not part of this layout.
    if (9 == variableId) {
      setVm((com.dalvelor.whisper.auth.phone.PhoneVerifyViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable com.dalvelor.whisper.auth.phone.PhoneVerifyViewModel Vm) {
    this.mVm = Vm;
    synchronized(this) {
        // Bit 0x8 is in every view mask, so a new model refreshes all bound views but does not
        // reattach the listeners, which read mVm only when clicked.
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Reached when a registered observable reports a change; localFieldId is the slot given to
    // updateLiveDataRegistration or updateRegistration in executeBindings, and a true return makes
    // the base class schedule a rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeVmValidateNumber((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
      case 1 :
        return onChangeVmVerifyState((androidx.lifecycle.LiveData<com.dalvelor.whisper.auth.phone.VerifyState>) object, fieldId);
      case 2 :
        return onChangeVmVerifyCode((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVmValidateNumber(androidx.lifecycle.LiveData<java.lang.Boolean> VmValidateNumber, int fieldId) {
    // Bit 0x1 sits only in mask 0x1b, so a validateNumber change redoes just the request button's
    // enablement.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVmVerifyState(androidx.lifecycle.LiveData<com.dalvelor.whisper.auth.phone.VerifyState> VmVerifyState, int fieldId) {
    // Bit 0x2 is in masks 0x1b, 0x1e and 0x1a, so a state change refreshes both buttons, the
    // picker, the phone field and the verified views.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVmVerifyCode(androidx.databinding.ObservableField<java.lang.String> VmVerifyCode, int fieldId) {
    // Bit 0x4 feeds masks 0x1e and 0x1c: the verify button's enablement from the code length, and
    // the code field's text.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    switch(sourceId) {
      case 1: {
        // localize variables for thread safety
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm
        com.dalvelor.whisper.auth.phone.PhoneVerifyViewModel vm = mVm;



        vmJavaLangObjectNull = (vm) != (null);
        // Without a model the request click is dropped; otherwise the picker view itself is handed
        // to the model.
        if (vmJavaLangObjectNull) {



          vm.onClickRequestAuth(ccp);
        }
        break;
      }
      case 2: {
        // localize variables for thread safety
        // vm.verifyId != null
        boolean vmVerifyIdJavaLangObjectNull = false;
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm.verifyId
        androidx.lifecycle.LiveData<java.lang.String> vmVerifyId = null;
        // vm
        com.dalvelor.whisper.auth.phone.PhoneVerifyViewModel vm = mVm;
        // vm.verifyId.getValue()
        java.lang.String vmVerifyIdGetValue = null;
        // vm.verifyCode != null
        boolean vmVerifyCodeJavaLangObjectNull = false;
        // vm.verifyCode
        androidx.databinding.ObservableField<java.lang.String> vmVerifyCode = null;
        // vm.verifyCode.get()
        java.lang.String vmVerifyCodeGet = null;



        vmJavaLangObjectNull = (vm) != (null);
        // The verify click reaches the model only when the model, its verifyId LiveData and its
        // verifyCode field all exist. The values inside them may still be null and are passed as
        // they are. For example, with no verifyId value yet the call is verifyPhoneNumber(null,
        // code).
        if (vmJavaLangObjectNull) {


          vmVerifyId = vm.getVerifyId();

          vmVerifyIdJavaLangObjectNull = (vmVerifyId) != (null);
          if (vmVerifyIdJavaLangObjectNull) {



            vmVerifyIdGetValue = vmVerifyId.getValue();

            vmVerifyCode = vm.getVerifyCode();

            vmVerifyCodeJavaLangObjectNull = (vmVerifyCode) != (null);
            if (vmVerifyCodeJavaLangObjectNull) {

              vmVerifyCodeGet = vmVerifyCode.get();

              vm.verifyPhoneNumber(vmVerifyIdGetValue, vmVerifyCodeGet);
            }
          }
        }
        break;
      }
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Takes and clears the flags in one guarded step. Bits set during this pass therefore
      // survive and cause another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.Boolean vmValidateNumberGetValue = null;
    androidx.lifecycle.LiveData<java.lang.Boolean> vmValidateNumber = null;
    // vm.verifyState
    androidx.lifecycle.LiveData<com.dalvelor.whisper.auth.phone.VerifyState> vmVerifyState = null;
    // vm.verifyState.getValue()
    com.dalvelor.whisper.auth.phone.VerifyState vmVerifyStateGetValue = null;
    androidx.databinding.ObservableField<java.lang.String> vmVerifyCode = null;
    // vm
    com.dalvelor.whisper.auth.phone.PhoneVerifyViewModel vm = mVm;
    java.lang.String vmVerifyCodeGet = null;
    int vmVerifyCodeGetLength = 0;
    boolean vmVerifyStateGetValueSUCCESSREQUEST = false;
    boolean vmVerifyStateGetValueNOTREQUEST = false;
    boolean vmVerifyStateGetValueSUCCESSREQUESTEtPhoneSetEnabledVmVerifyStateGetValueSUCCESSREQUEST = false;

    // 0x1f covers every bit, so any change enters this block. verifyState is read here for every
    // change because masks 0x1b, 0x1e and 0x1a all pass its value on.
    if ((dirtyFlags & 0x1fL) != 0) {


        if ((dirtyFlags & 0x1bL) != 0) {

                if (vm != null) {
                    // read vm.validateNumber
                    vmValidateNumber = vm.getValidateNumber();
                }
                // Registering a null source drops the observer left from an earlier model, so a
                // replaced model stops triggering rebinds.
                updateLiveDataRegistration(0, vmValidateNumber);


                if (vmValidateNumber != null) {
                    // read vm.validateNumber.getValue()
                    vmValidateNumberGetValue = vmValidateNumber.getValue();
                }
            }
            if (vm != null) {
                // read vm.verifyState
                vmVerifyState = vm.getVerifyState();
            }
            updateLiveDataRegistration(1, vmVerifyState);


            if (vmVerifyState != null) {
                // read vm.verifyState.getValue()
                vmVerifyStateGetValue = vmVerifyState.getValue();
            }


            // With a null state, as when no model is set, both equality checks are false and the
            // inequality is true. The picker is then disabled and the phone field enabled.
            if ((dirtyFlags & 0x1aL) != 0) {
                // read vm.verifyState.getValue() != (com.dalvelor.whisper.auth.phone.VerifyState.SUCCESS_REQUEST)
                vmVerifyStateGetValueSUCCESSREQUESTEtPhoneSetEnabledVmVerifyStateGetValueSUCCESSREQUEST = vmVerifyStateGetValue!=(com.dalvelor.whisper.auth.phone.VerifyState.SUCCESS_REQUEST);
                // read vm.verifyState.getValue() == (com.dalvelor.whisper.auth.phone.VerifyState.NOT_REQUEST)
                vmVerifyStateGetValueNOTREQUEST = (vmVerifyStateGetValue)==(com.dalvelor.whisper.auth.phone.VerifyState.NOT_REQUEST);
                // read vm.verifyState.getValue() == (com.dalvelor.whisper.auth.phone.VerifyState.SUCCESS_REQUEST)
                vmVerifyStateGetValueSUCCESSREQUEST = (vmVerifyStateGetValue)==(com.dalvelor.whisper.auth.phone.VerifyState.SUCCESS_REQUEST);
            }
        if ((dirtyFlags & 0x1eL) != 0) {

                if (vm != null) {
                    // read vm.verifyCode
                    vmVerifyCode = vm.getVerifyCode();
                }
                updateRegistration(2, vmVerifyCode);


                if (vmVerifyCode != null) {
                    // read vm.verifyCode.get()
                    vmVerifyCodeGet = vmVerifyCode.get();
                }


                // A null code leaves the length at 0, and that is what bindVerifyBtnLength
                // receives.
                if (vmVerifyCodeGet != null) {
                    // read vm.verifyCode.get().length()
                    vmVerifyCodeGetLength = vmVerifyCodeGet.length();
                }
            }
    }

    // Only the setup bit from invalidateAll reaches here, so the listeners and text watcher are
    // attached on the first pass and after each invalidateAll, not on model or data changes.
    if ((dirtyFlags & 0x10L) != 0) {

        this.btnRequest.setOnClickListener(mCallback14);
        this.btnVerify.setOnClickListener(mCallback15);
        TextViewBindingAdapter.setTextWatcher(etVerifyCode, null, null, null, etVerifyCodeandroidTextAttrChanged);
    }
    // Mask 0x1b: validateNumber, verifyState or the model changed, or this is the setup pass.
    if ((dirtyFlags & 0x1bL) != 0) {

        com.dalvelor.whisper.auth.phone.ViewBindings.bindEnableValidateNumber(this.btnRequest, vmValidateNumberGetValue, vmVerifyStateGetValue);
    }
    if ((dirtyFlags & 0x1eL) != 0) {

        com.dalvelor.whisper.auth.phone.ViewBindings.bindVerifyBtnLength(this.btnVerify, vmVerifyCodeGetLength, vmVerifyStateGetValue);
    }
    if ((dirtyFlags & 0x1aL) != 0) {

        // The picker is enabled only in NOT_REQUEST, and the phone field in every state but
        // SUCCESS_REQUEST. In SUCCESS_REQUEST the group and the verified info text are passed true
        // for visibility.
        this.ccp.setEnabled(vmVerifyStateGetValueNOTREQUEST);
        this.etPhone.setEnabled(vmVerifyStateGetValueSUCCESSREQUESTEtPhoneSetEnabledVmVerifyStateGetValueSUCCESSREQUEST);
        com.dalvelor.whisper.auth.phone.ViewBindings.bindVisible(this.mboundView7, vmVerifyStateGetValueSUCCESSREQUEST);
        com.dalvelor.whisper.auth.phone.ViewBindings.bindVisible(this.tvVerifiedInfo, vmVerifyStateGetValueSUCCESSREQUEST);
    }
    if ((dirtyFlags & 0x1cL) != 0) {

        // Mask 0x1c: the code or the model changed, or this is the setup pass.
        TextViewBindingAdapter.setText(this.etVerifyCode, vmVerifyCodeGet);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): vm.validateNumber
      flag 1 (0x2L): vm.verifyState
      flag 2 (0x4L): vm.verifyCode
      flag 3 (0x8L): vm
      flag 4 (0x10L): null
    flag mapping end*/
}
