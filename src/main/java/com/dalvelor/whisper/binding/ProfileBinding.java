/*
 * Declares the binding for the fragment_profile layout: it exposes the layout's views as public
 * final fields and holds the ProfileViewModel that a subclass supplies. The constructor only
 * stores the views it is given; FragmentProfileBinding passes them in from its mapped bindings
 * array and implements setVm and the refresh logic. The static inflate and bind overloads add
 * DataBindingUtil's default component and route to the deprecated overloads, which call the
 * ViewDataBinding helpers with R.layout.fragment_profile.
 */
package com.dalvelor.whisper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvelor.whisper.R;
import com.dalvelor.whisper.profile.ProfileViewModel;

public abstract class ProfileBinding extends ViewDataBinding {

    public final Barrier barrierProfileBottom;

    public final AppCompatImageView btnBack;

    /**
     * FragmentProfileBinding shows this only on the user's own profile when a thumbnail is
     * present, and sends its clicks to onClickRemoveThumbnail.
     */
    public final AppCompatImageView btnRemove;

    public final ImageView busyIcon;

    public final Guideline guideEnd;

    public final Guideline guideStart;

    public final AppCompatImageView imgThumbnail;

    /**
     * FragmentProfileBinding replaces its items with the view model's photo list each time that
     * list changes.
     */
    public final RecyclerView listAlbum;

    public final RelativeLayout profileAdContainer;

    public final View profileBg;

    public final ProgressBar progressAlbum;

    /**
     * Filled from the profile_title string with the user's nickname.
     */
    public final TextView title;

    public final AppCompatTextView tvBlock;

    public final AppCompatTextView tvReport;

    /**
     * Shown together with btnRemove; its status content comes from the user's thumbnail status
     * through imageAuthStatus.
     */
    public final AppCompatTextView tvStatus;

    public final AppCompatTextView txtAlbumTitle;

    public final AppCompatTextView txtComment;

    public final AppCompatTextView txtDistance;

    public final AppCompatTextView txtExtraInfo;

    /**
     * Made visible by FragmentProfileBinding only when the photo list is non-null and empty.
     */
    public final AppCompatTextView txtNoAlbum;

    public final TextView txtUpdated;

    /**
     * Written by the subclass's setVm; the click handlers in FragmentProfileBinding read it when
     * each click happens.
     */
    protected ProfileViewModel mVm;

    /**
     * _localFieldCount is the number of LiveData slots the binding observes, 5 for
     * FragmentProfileBinding; the views are stored exactly as given.
     */
    protected ProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             Barrier barrierProfileBottom, AppCompatImageView btnBack, AppCompatImageView btnRemove,
                             ImageView busyIcon, Guideline guideEnd, Guideline guideStart,
                             AppCompatImageView imgThumbnail, RecyclerView listAlbum,
                             RelativeLayout profileAdContainer, View profileBg, ProgressBar progressAlbum,
                             TextView title, AppCompatTextView tvBlock, AppCompatTextView tvReport,
                             AppCompatTextView tvStatus, AppCompatTextView txtAlbumTitle,
                             AppCompatTextView txtComment, AppCompatTextView txtDistance,
                             AppCompatTextView txtExtraInfo, AppCompatTextView txtNoAlbum, TextView txtUpdated) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrierProfileBottom = barrierProfileBottom;
        this.btnBack = btnBack;
        this.btnRemove = btnRemove;
        this.busyIcon = busyIcon;
        this.guideEnd = guideEnd;
        this.guideStart = guideStart;
        this.imgThumbnail = imgThumbnail;
        this.listAlbum = listAlbum;
        this.profileAdContainer = profileAdContainer;
        this.profileBg = profileBg;
        this.progressAlbum = progressAlbum;
        this.title = title;
        this.tvBlock = tvBlock;
        this.tvReport = tvReport;
        this.tvStatus = tvStatus;
        this.txtAlbumTitle = txtAlbumTitle;
        this.txtComment = txtComment;
        this.txtDistance = txtDistance;
        this.txtExtraInfo = txtExtraInfo;
        this.txtNoAlbum = txtNoAlbum;
        this.txtUpdated = txtUpdated;
    }

    /**
     * FragmentProfileBinding's version stores the model, marks every LiveData block dirty and
     * requests a rebind.
     */
    public abstract void setVm(ProfileViewModel vm);

    public ProfileViewModel getVm() {
        return mVm;
    }

    public static ProfileBinding inflate(LayoutInflater inflater,
                                         ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ProfileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ProfileBinding inflate(LayoutInflater inflater,
                                         ViewGroup root, boolean attachToRoot,
                                         Object component) {
        // attachToRoot decides whether the inflated root is added to root or only uses root for
        // its layout parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_profile, root,
                attachToRoot, component);
    }

    @Deprecated
    public static ProfileBinding inflate(LayoutInflater inflater,
                                         Object component) {
        // Inflates with no parent and attachToRoot false, so the caller must add the returned root
        // to a hierarchy itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_profile, null, false, component);
    }

    public static ProfileBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ProfileBinding bind(View view, Object component) {
        // The cast expects a view inflated from fragment_profile, the layout id passed to
        // ViewDataBinding.bind.
        return (ProfileBinding)ViewDataBinding.bind(component, view, R.layout.fragment_profile);
    }
}
