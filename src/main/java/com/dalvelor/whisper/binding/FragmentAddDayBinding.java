/*
 * Gives typed access to the views of the fragment_add_day layout and holds the DayUploadViewModel
 * bound to it. The static inflate and bind methods either inflate that layout or wrap a view
 * already inflated from it, and cast the library's result to this type. The overloads without a
 * component pass DataBindingUtil's default component, which is null unless one was set. Each view
 * reference is fixed once in the constructor. Only the view model changes afterwards, through
 * setVm, and the subclass decides what that call triggers.
 */
package com.dalvelor.whisper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvelor.whisper.R;
import com.dalvelor.whisper.addday.DayUploadViewModel;

public abstract class FragmentAddDayBinding extends ViewDataBinding {
    public final AppCompatTextView btnAddImg;
    public final AppCompatImageView btnBack;
    public final Button btnUpload;
    public final CheckBox checkCleanReply;
    public final CheckBox checkNoReply;
    public final AppCompatEditText editContent;
    public final AppCompatEditText editTag;
    public final AppCompatImageView imgDay;
    public final AppCompatRadioButton radio0;
    public final AppCompatRadioButton radio1;
    public final AppCompatRadioButton radio10;
    public final AppCompatRadioButton radio2;
    public final AppCompatRadioButton radio3;
    public final AppCompatRadioButton radio4;
    public final AppCompatRadioButton radio5;
    public final AppCompatRadioButton radio6;
    public final AppCompatRadioButton radio7;
    public final AppCompatRadioButton radio8;
    public final AppCompatRadioButton radio9;
    public final RadioGroup radioColor;
    public final AppCompatTextView topLayout;
    public final AppCompatTextView txtTagTitle;
    public final AppCompatTextView txtTitleColorSelect;
    public final AppCompatTextView txtWarning;
    /**
     * Bound view model, null until setVm is called. The subclass's check box listeners and bind
     * passes read this field directly, so it may be null whenever they run.
     */
    protected DayUploadViewModel mVm;

    /**
     * Implemented by the subclass, which stores the model and decides whether replacing it marks
     * views for a rebind.
     */
    public abstract void setVm(DayUploadViewModel dayUploadViewModel);

    /**
     * Receives every view already located by the subclass. localFieldCount tells the base class
     * how many observable fields the subclass will register for change tracking.
     */
    protected FragmentAddDayBinding(Object component, View view, int localFieldCount, AppCompatTextView btnAddImg, AppCompatImageView btnBack, Button btnUpload, CheckBox checkCleanReply, CheckBox checkNoReply, AppCompatEditText editContent, AppCompatEditText editTag, AppCompatImageView imgDay, AppCompatRadioButton radio0, AppCompatRadioButton radio1, AppCompatRadioButton radio10, AppCompatRadioButton radio2, AppCompatRadioButton radio3, AppCompatRadioButton radio4, AppCompatRadioButton radio5, AppCompatRadioButton radio6, AppCompatRadioButton radio7, AppCompatRadioButton radio8, AppCompatRadioButton radio9, RadioGroup radioColor, AppCompatTextView topLayout, AppCompatTextView txtTagTitle, AppCompatTextView txtTitleColorSelect, AppCompatTextView txtWarning) {
        super(component, view, localFieldCount);
        this.btnAddImg = btnAddImg;
        this.btnBack = btnBack;
        this.btnUpload = btnUpload;
        this.checkCleanReply = checkCleanReply;
        this.checkNoReply = checkNoReply;
        this.editContent = editContent;
        this.editTag = editTag;
        this.imgDay = imgDay;
        this.radio0 = radio0;
        this.radio1 = radio1;
        this.radio10 = radio10;
        this.radio2 = radio2;
        this.radio3 = radio3;
        this.radio4 = radio4;
        this.radio5 = radio5;
        this.radio6 = radio6;
        this.radio7 = radio7;
        this.radio8 = radio8;
        this.radio9 = radio9;
        this.radioColor = radioColor;
        this.topLayout = topLayout;
        this.txtTagTitle = txtTagTitle;
        this.txtTitleColorSelect = txtTitleColorSelect;
        this.txtWarning = txtWarning;
    }

    /**
     * Returns the model last passed to setVm, or null if setVm has not been called.
     */
    public DayUploadViewModel getVm() {
        return this.mVm;
    }

    @Deprecated
    public static FragmentAddDayBinding inflate(LayoutInflater layoutInflater, Object component) {
        // Inflates with no parent and without attaching, so the root gets no layout params from a
        // container and the caller must add it somewhere itself.
        return (FragmentAddDayBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_add_day, null, false, component);
    }

    public static FragmentAddDayBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentAddDayBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object component) {
        // When viewGroup is non-null it supplies layout params for the root. With attachToParent
        // true the root is also added to viewGroup at once.
        return (FragmentAddDayBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_add_day, viewGroup, attachToParent, component);
    }

    public static FragmentAddDayBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentAddDayBinding bind(View view, Object component) {
        // Wraps a view already inflated from fragment_add_day. The layout id selects which binding
        // the library builds for that view.
        return (FragmentAddDayBinding) bind(component, view, R.layout.fragment_add_day);
    }

    public static FragmentAddDayBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
}
