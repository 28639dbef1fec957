/*
 * Binds one reply row: it turns a WhisperReply into the visibility and text of the row's views and
 * wires four action buttons to a ReplyActionListener. setItem and setListener store their value,
 * set a dirty bit and request a rebind. executeBindings later takes and clears those bits under
 * the lock and updates only the views the bits call for. Click listeners are attached on the full
 * invalidation the constructor triggers, and clicks read mListener and mItem only when they
 * happen. After construction, every read and write of the dirty field goes through
 * synchronized(this), because setters and bind passes share it.
 */
package com.dalvelor.whisper.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalvelor.whisper.R;
import com.dalvelor.whisper.click.ItemClickListener;

public class ItemStoryDetailReplyBindingImpl extends ItemStoryDetailReplyBinding implements ItemClickListener.ClickCallback {

  /**
   * This row has no included layouts, so mapBindings gets null for includes and no child bindings
   * exist.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots 8 to 22 of the 23-slot bindings array; slots 0 to 7 are not listed and
   * are the views whose tags the constructor clears.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.guideStart, 8);
    sViewsWithIds.put(R.id.guideEnd, 9);
    sViewsWithIds.put(R.id.guideBottom, 10);
    sViewsWithIds.put(R.id.txtReported, 11);
    sViewsWithIds.put(R.id.iconWriter, 12);
    sViewsWithIds.put(R.id.lineReplyComment, 13);
    sViewsWithIds.put(R.id.lineDeleteReply, 14);
    sViewsWithIds.put(R.id.groupReplyComment, 15);
    sViewsWithIds.put(R.id.lineReplyTalk, 16);
    sViewsWithIds.put(R.id.groupReplyTalk, 17);
    sViewsWithIds.put(R.id.lineReplyReport, 18);
    sViewsWithIds.put(R.id.groupReplyReport, 19);
    sViewsWithIds.put(R.id.txtUpdated, 20);
    sViewsWithIds.put(R.id.lineBottom, 21);
    sViewsWithIds.put(R.id.groupDeleteReply, 22);
  }
  /**
   * The root ConstraintLayout in slot 0 and an image view in slot 1 have no fields in the base
   * class, so they are kept here for executeBindings.
   */
  private final ConstraintLayout mboundView0;
  private final AppCompatImageView mboundView1;
  // listeners
  private final View.OnClickListener mCallback4;
  /**
   * Each callback is built once in the constructor with an id from 1 to 4 that
   * _internalCallbackOnClick switches on; the digit in the field name is one above that id.
   */
  private final View.OnClickListener mCallback2;
  private final View.OnClickListener mCallback5;
  private final View.OnClickListener mCallback3;

  public ItemStoryDetailReplyBindingImpl(DataBindingComponent bindingComponent, View root) {
    // mapBindings walks the root view once and fills the 23 slots, which the private constructor
    // then casts in the base constructor's parameter order.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
  }
  private ItemStoryDetailReplyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // localFieldCount is 0 because no observable fields are watched, which matches onFieldChange
    // returning false.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
        , (androidx.constraintlayout.widget.Group) bindings[22]
        , (androidx.constraintlayout.widget.Group) bindings[15]
        , (androidx.constraintlayout.widget.Group) bindings[19]
        , (androidx.constraintlayout.widget.Group) bindings[17]
        , (androidx.constraintlayout.widget.Guideline) bindings[10]
        , (androidx.constraintlayout.widget.Guideline) bindings[9]
        , (androidx.constraintlayout.widget.Guideline) bindings[8]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
        , (android.view.View) bindings[21]
        , (android.view.View) bindings[14]
        , (android.view.View) bindings[13]
        , (android.view.View) bindings[18]
        , (android.view.View) bindings[16]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
        );
    // Clears the tags of slots 0 to 7, the views located without an id entry, once they are
    // captured.
    this.btnDeleteReply.setTag(null);
    this.btnReplyComment.setTag(null);
    this.btnReplyReport.setTag(null);
    this.btnReplyTalk.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.replyContent.setTag(null);
    this.txtDeleted.setTag(null);
    // setRootTag links the root view back to this binding so it can be found from the view later.
    setRootTag(root);
    // listeners
    mCallback4 = new ItemClickListener(this, 3);
    mCallback2 = new ItemClickListener(this, 1);
    mCallback5 = new ItemClickListener(this, 4);
    mCallback3 = new ItemClickListener(this, 2);
    // Runs last so that the first executeBindings sees bit 0x4 and attaches the callbacks, which
    // exist only after the lines above.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, replacing any pending item or listener bit, yet item views are
        // still recomputed because executeBindings masks with 0x5, which includes 0x4.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // True before the first bind, since the field starts with every bit set, and again after
        // any setter until executeBindings clears the flags.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Ids 2 and 3 are the item and listener variables; any other id changes nothing and returns
    // false, so the caller learns this binding lacks that variable.
    boolean variableSet = true;
    // item
    if (2 == variableId) {
      setItem((com.dalvelor.whisper.model.WhisperReply) variable);
    }
    // listener
    else if (3 == variableId) {
      setListener((com.dalvelor.whisper.ui.reply.ReplyActionListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable com.dalvelor.whisper.model.WhisperReply Item) {
    this.mItem = Item;
    // Bit 0x1 marks the item-derived views dirty.
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Observers of property 2 are notified before the rebind is requested.
    notifyPropertyChanged(2);
    super.requestRebind();
  }
  @Override
  public void setListener(@Nullable com.dalvelor.whisper.ui.reply.ReplyActionListener Listener) {
    this.mListener = Listener;
    synchronized(this) {
      // Bit 0x2 alone updates no views: executeBindings tests only 0x5 and 0x4, and 0x2 & 0x5 is
      // 0, so a new listener is simply read on the next click.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so nothing reaching here can mark the binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copies and clears under the lock, so a setter that runs during this pass sets fresh bits
      // and requests another rebind instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.dalvelor.whisper.model.WhisperReply item = mItem;
    int txtDeletedVisibility = 0;
    int replyContentVisibility = 0;
    String itemContent = null;
    java.lang.Boolean itemDeleted = null;
    int mboundView1Visibility = 0;
    java.lang.String itemFromReplyUid = null;
    boolean itemFromReplyUidEmpty = false;
    boolean itemDeletedValue = false;

    // After setItem the flags are 0x1, and 0x1 & 0x5 is 1, so every item-derived value below is
    // recomputed; after invalidateAll, 0x4 & 0x5 also passes.
    if ((dirtyFlags & 0x5L) != 0) {

            // With a null item, uid, content and deleted stay null, so the uid counts as not empty
            // and deleted as false.
            if (item != null) {
                // read item.fromReplyUid
                itemFromReplyUid = item.getFromReplyUid();
                // read item.content
                itemContent = item.getContent();
                // read item.deleted
                itemDeleted = item.getDeleted();
            }

            // read item.fromReplyUid.isEmpty()
            itemFromReplyUidEmpty = (itemFromReplyUid != null) ? itemFromReplyUid.isEmpty() : false;
        if((dirtyFlags & 0x5L) != 0) {
            if(itemFromReplyUidEmpty) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }
        }

            // read item.fromReplyUid.isEmpty() ? View.GONE : View.VISIBLE
            mboundView1Visibility = ((itemFromReplyUidEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));

            // read item.deleted, null counts as false
            itemDeletedValue = safeUnbox(itemDeleted);
        if((dirtyFlags & 0x5L) != 0) {
            if(itemDeletedValue) {
                    dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80L;
            }
        }

        // A deleted row shows txtDeleted in place of the content. A null deleted value behaves as
        // false, and a null item shows the content with null text. A reported row hides the content
        // too, as ReplyBindings.replyItem does.
        txtDeletedVisibility = itemDeletedValue ? android.view.View.VISIBLE : android.view.View.GONE;
        // The item null check guards getReported, and when deleted is true the || short-circuits
        // so getReported is not called.
        replyContentVisibility = (itemDeletedValue || (item != null && item.getReported())) ? android.view.View.GONE : android.view.View.VISIBLE;
    }
    // Only a full invalidation, as from the constructor, reaches this block; setItem's and
    // setListener's bits never do.
    if ((dirtyFlags & 0x4L) != 0) {
            // Delete gets id 2, comment id 1, report id 4 and talk id 3, matching the cases in
            // _internalCallbackOnClick.
            this.btnDeleteReply.setOnClickListener(mCallback3);
            this.btnReplyComment.setOnClickListener(mCallback2);
            this.btnReplyReport.setOnClickListener(mCallback5);
            this.btnReplyTalk.setOnClickListener(mCallback4);
    }
    if ((dirtyFlags & 0x5L) != 0) {
            // replyItem gets the root row and the item, which may be null, and runs before the
            // calls below, so those set the final visibility of replyContent and txtDeleted in
            // this pass.
            com.dalvelor.whisper.ui.reply.ReplyBindings.replyItem(this.mboundView0, item);
            // mboundView1 is hidden only when fromReplyUid is an empty string; a null item, a null
            // uid or any non-empty uid leaves it VISIBLE.
            this.mboundView1.setVisibility(mboundView1Visibility);
            TextViewBindingAdapter.setText(this.replyContent, itemContent);
            this.replyContent.setVisibility(replyContentVisibility);
            this.txtDeleted.setVisibility(txtDeletedVisibility);
    }
  }
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // listener != null
    boolean listenerNotNull = false;
    // listener
    com.dalvelor.whisper.ui.reply.ReplyActionListener listener = mListener;
    // item
    com.dalvelor.whisper.model.WhisperReply item = mItem;

    // Any source id outside 1 to 4 matches no case and the click does nothing.
    switch(sourceId) {
      case 3: {
        // localize variables for thread safety
        // item
        item = mItem;
        // listener
        listener = mListener;
        listenerNotNull = (listener) != (null);
        if (listenerNotNull) {
          listener.onTalkReply(item);
        }
        break;
      }
      case 1: {
        // localize variables for thread safety
        // item
        item = mItem;
        // listener
        listener = mListener;
        listenerNotNull = (listener) != (null);
        if (listenerNotNull) {
          listener.onCommentReply(item);
        }
        break;
      }
      case 4: {
        // localize variables for thread safety
        // item
        item = mItem;
        // listener
        listener = mListener;
        listenerNotNull = (listener) != (null);
        if (listenerNotNull) {
          listener.onReportReply(item);
        }
        break;
      }
      case 2: {
        // localize variables for thread safety
        // item
        item = mItem;
        // listener
        listener = mListener;
        listenerNotNull = (listener) != (null);
        if (listenerNotNull) {
          listener.onDeleteReply(item);
        }
        break;
      }
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
