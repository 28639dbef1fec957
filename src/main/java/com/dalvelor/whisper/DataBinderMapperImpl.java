/*
 * Maps layout resource ids to data-binding classes and back, as an androidx DataBinderMapper
 * subclass. A layout id is first narrowed to a module-local number between 1 and 27 through
 * INTERNAL_LAYOUT_ID_LOOKUP. The switch in getDataBinder then checks the root view's tag against
 * the one string expected for that layout and builds the matching binding class.
 * InnerLayoutIdLookup answers the reverse question, from tag string to layout id, and
 * InnerBrLookup turns numeric bindable-property ids into names. All tables are static and filled
 * once in static initializers, so every instance shares them and they do not change afterwards.
 */
package com.dalvelor.whisper;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalvelor.whisper.binding.FragmentAddDayBindingImpl;
import com.dalvelor.whisper.binding.FragmentTimelineBindingImpl;
import com.dalvelor.whisper.binding.SkuDetailsItemBindingImpl;
import com.dalvelor.whisper.binding.UserListFragmentBindingImpl;
import com.dalvelor.whisper.binding.FragmentFormBindingImpl;
import com.dalvelor.whisper.binding.ItemImageDetailBindingImpl;
import com.dalvelor.whisper.binding.FragmentDayDetailBindingImpl;
import com.dalvelor.whisper.binding.ItemStoryDetailReplyBindingImpl;
import com.dalvelor.whisper.binding.FragmentFaceDetailBinding2;
import com.dalvelor.whisper.binding.ItemStory2ReplyBinding;
import com.dalvelor.whisper.binding.FragmentFaceListBinding2;
import com.dalvelor.whisper.binding.ItemUserAlbumBindingImpl;
import com.dalvelor.whisper.binding.FragmentFirebaseSmsBindingImpl;
import com.dalvelor.whisper.binding.PhotoItemBindingImpl;
import com.dalvelor.whisper.binding.ImageDetailBindingImpl;
import com.dalvelor.whisper.binding.KcpAuthBindingImpl;
import com.dalvelor.whisper.binding.UserThumbnailItemBindingImpl;
import com.dalvelor.whisper.binding.FragmentProfileBinding;
import com.dalvelor.whisper.binding.ItemUserThumbnailBindingImpl;
import com.dalvelor.whisper.binding.FragmentRandomThumbnailListBindingImpl;
import com.dalvelor.whisper.binding.LayoutFaceAgeBindingImpl;
import com.dalvelor.whisper.binding.FragmentSplashBindingImpl;
import com.dalvelor.whisper.binding.LayoutFaceGenderRateBindingImpl;
import com.dalvelor.whisper.binding.ContentBindingImpl;
import com.dalvelor.whisper.binding.FaceMarkBindingImpl;
import com.dalvelor.whisper.binding.FragmentCustomerBindingImpl;
import com.dalvelor.whisper.binding.ChargeKeyFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Module-local layout numbers start at 1 so that 0, which SparseIntArray.get returns for a key
   * it does not hold, can stand for a layout this mapper does not know; the switch in
   * getDataBinder keys on these numbers rather than on R.layout values.
   */
  private static final int LAYOUT_FRAGMENTADDDAY = 1;

  private static final int LAYOUT_FRAGMENTCHARGEKEY = 2;

  private static final int LAYOUT_FRAGMENTCUSTOMER = 3;

  private static final int LAYOUT_FRAGMENTDAYDETAIL = 4;

  private static final int LAYOUT_FRAGMENTFACEDETAIL = 5;

  private static final int LAYOUT_FRAGMENTFACELIST = 6;

  private static final int LAYOUT_FRAGMENTFIREBASESMS = 7;

  private static final int LAYOUT_FRAGMENTIMAGEDETAIL = 8;

  private static final int LAYOUT_FRAGMENTKCPAUTH = 9;

  private static final int LAYOUT_FRAGMENTPROFILE = 10;

  private static final int LAYOUT_FRAGMENTRANDOMTHUMBNAILLIST = 11;

  private static final int LAYOUT_FRAGMENTSPLASH = 12;

  private static final int LAYOUT_FRAGMENTSTORYLIST = 13;

  private static final int LAYOUT_FRAGMENTTIMELINE = 14;

  private static final int LAYOUT_FRAGMENTUSERLIST = 15;

  private static final int LAYOUT_FRAGMENTWRITESTORY = 16;

  private static final int LAYOUT_ITEMIMAGEDETAIL = 17;

  private static final int LAYOUT_ITEMSTORY2DETAILREPLY2 = 18;

  private static final int LAYOUT_ITEMSTORY2REPLY = 19;

  private static final int LAYOUT_ITEMUSERALBUM = 20;

  private static final int LAYOUT_ITEMUSERPHOTO = 21;

  private static final int LAYOUT_ITEMUSERTHUMBNAIL = 22;

  private static final int LAYOUT_ITEMUSERTHUMBNAIL2 = 23;

  private static final int LAYOUT_LAYOUTFACEAGE = 24;

  private static final int LAYOUT_LAYOUTFACEGENDERRATE = 25;

  private static final int LAYOUT_LAYOUTFACEMARK = 26;

  /**
   * The highest local number, 27, also equals the number of layouts, which is the capacity given
   * to both layout tables below.
   */
  private static final int LAYOUT_LISTITEMCHARGEKEY = 27;

  /**
   * Maps R.layout id to local number. A new layout needs an entry here, a constant above, a case
   * in getDataBinder and a tag in InnerLayoutIdLookup; without the entry here getDataBinder
   * returns null for it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(27);

  static {
    // Filled in a static initializer, so every entry is present before any instance can call
    // getDataBinder; keys are resource ids, values the constants above.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_day, LAYOUT_FRAGMENTADDDAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_charge_key, LAYOUT_FRAGMENTCHARGEKEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_customer, LAYOUT_FRAGMENTCUSTOMER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_day_detail, LAYOUT_FRAGMENTDAYDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_face_detail, LAYOUT_FRAGMENTFACEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_face_list, LAYOUT_FRAGMENTFACELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_firebase_sms, LAYOUT_FRAGMENTFIREBASESMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_image_detail, LAYOUT_FRAGMENTIMAGEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_kcp_auth, LAYOUT_FRAGMENTKCPAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_random_thumbnail_list, LAYOUT_FRAGMENTRANDOMTHUMBNAILLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_splash, LAYOUT_FRAGMENTSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_story_list, LAYOUT_FRAGMENTSTORYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_timeline, LAYOUT_FRAGMENTTIMELINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_list, LAYOUT_FRAGMENTUSERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_write_story, LAYOUT_FRAGMENTWRITESTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_image_detail, LAYOUT_ITEMIMAGEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_story2_detail_reply2, LAYOUT_ITEMSTORY2DETAILREPLY2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_story2_reply, LAYOUT_ITEMSTORY2REPLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_album, LAYOUT_ITEMUSERALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_photo, LAYOUT_ITEMUSERPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_thumbnail, LAYOUT_ITEMUSERTHUMBNAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_thumbnail2, LAYOUT_ITEMUSERTHUMBNAIL2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_face_age, LAYOUT_LAYOUTFACEAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_face_gender_rate, LAYOUT_LAYOUTFACEGENDERRATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_face_mark, LAYOUT_LAYOUTFACEMARK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_charge_key, LAYOUT_LISTITEMCHARGEKEY);
  }

  /**
   * Returns a new one-element list on each call, holding the base-adapters mapper from the
   * androidx data-binding library, so a caller that combines mappers can also consult that one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves the binding for a single root view in two steps: layoutId is narrowed to a local
   * number, then the view's tag must equal the one accepted string for that layout. For example,
   * R.layout.fragment_splash gives 12; a tag of "layout/fragment_splash_0" then yields a new
   * FragmentSplashBindingImpl, and any other tag throws IllegalArgumentException naming the tag
   * received. A layoutId not in the table gives 0, and the method returns null without reading the
   * tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // get returns 0 for an unknown id, and 0 is never a local number, so the test below is the
    // only membership check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts; a missing tag there is an error rather than a null
      // result, because without it no case below can confirm which layout the view came from.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag, the layout name with a "_0" suffix. The binding class
      // built does not always share the layout's name, so the pairing written here, not the class
      // names, decides which binding a layout gets.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTADDDAY: {
          if("layout/fragment_add_day_0".equals(tag)) {
            return new FragmentAddDayBindingImpl(bindingComponent, view);
          }
          // A tag that is present but belongs to another layout lands here, and the message
          // carries the received tag for diagnosis.
          throw new IllegalArgumentException("The tag for fragment_add_day is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHARGEKEY: {
          if("layout/fragment_charge_key_0".equals(tag)) {
            return new ChargeKeyFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_charge_key is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCUSTOMER: {
          if("layout/fragment_customer_0".equals(tag)) {
            return new FragmentCustomerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_customer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDAYDETAIL: {
          if("layout/fragment_day_detail_0".equals(tag)) {
            return new FragmentDayDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_day_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFACEDETAIL: {
          if("layout/fragment_face_detail_0".equals(tag)) {
            return new FragmentFaceDetailBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_face_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFACELIST: {
          if("layout/fragment_face_list_0".equals(tag)) {
            return new FragmentFaceListBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_face_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFIREBASESMS: {
          if("layout/fragment_firebase_sms_0".equals(tag)) {
            return new FragmentFirebaseSmsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_firebase_sms is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTIMAGEDETAIL: {
          if("layout/fragment_image_detail_0".equals(tag)) {
            return new ImageDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_image_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTKCPAUTH: {
          if("layout/fragment_kcp_auth_0".equals(tag)) {
            return new KcpAuthBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_kcp_auth is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILE: {
          if("layout/fragment_profile_0".equals(tag)) {
            return new FragmentProfileBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRANDOMTHUMBNAILLIST: {
          if("layout/fragment_random_thumbnail_list_0".equals(tag)) {
            return new FragmentRandomThumbnailListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_random_thumbnail_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPLASH: {
          if("layout/fragment_splash_0".equals(tag)) {
            return new FragmentSplashBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_splash is invalid. Received: " + tag);
        }
        // An example of such a pairing: fragment_story_list views are bound by ContentBindingImpl.
        case  LAYOUT_FRAGMENTSTORYLIST: {
          if("layout/fragment_story_list_0".equals(tag)) {
            return new ContentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_story_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTIMELINE: {
          if("layout/fragment_timeline_0".equals(tag)) {
            return new FragmentTimelineBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_timeline is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERLIST: {
          if("layout/fragment_user_list_0".equals(tag)) {
            return new UserListFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWRITESTORY: {
          if("layout/fragment_write_story_0".equals(tag)) {
            return new FragmentFormBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_write_story is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMIMAGEDETAIL: {
          if("layout/item_image_detail_0".equals(tag)) {
            return new ItemImageDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_image_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTORY2DETAILREPLY2: {
          if("layout/item_story2_detail_reply2_0".equals(tag)) {
            return new ItemStoryDetailReplyBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_story2_detail_reply2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTORY2REPLY: {
          if("layout/item_story2_reply_0".equals(tag)) {
            return new ItemStory2ReplyBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_story2_reply is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUSERALBUM: {
          if("layout/item_user_album_0".equals(tag)) {
            return new ItemUserAlbumBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_user_album is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUSERPHOTO: {
          if("layout/item_user_photo_0".equals(tag)) {
            return new PhotoItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_user_photo is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUSERTHUMBNAIL: {
          if("layout/item_user_thumbnail_0".equals(tag)) {
            return new ItemUserThumbnailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_user_thumbnail is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUSERTHUMBNAIL2: {
          if("layout/item_user_thumbnail2_0".equals(tag)) {
            return new UserThumbnailItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_user_thumbnail2 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFACEAGE: {
          if("layout/layout_face_age_0".equals(tag)) {
            return new LayoutFaceAgeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_face_age is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFACEGENDERRATE: {
          if("layout/layout_face_gender_rate_0".equals(tag)) {
            return new LayoutFaceGenderRateBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_face_gender_rate is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFACEMARK: {
          if("layout/layout_face_mark_0".equals(tag)) {
            return new FaceMarkBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_face_mark is invalid. Received: " + tag);
        }
        // The last local number, 27; list_item_charge_key views are bound by
        // SkuDetailsItemBindingImpl.
        case  LAYOUT_LISTITEMCHARGEKEY: {
          if("layout/list_item_charge_key_0".equals(tag)) {
            return new SkuDetailsItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for list_item_charge_key is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP, since each of the 27 local
    // numbers has a case that either returns or throws.
    return null;
  }

  /**
   * Multi-root variant: returns null for a null or empty array and for every layoutId. For a
   * layout known to this mapper it still throws when the first view has no tag, which is the only
   * effect it can have.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; other elements of the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No layout of this module binds to multiple root views.
    return null;
  }

  /**
   * Reverse lookup from a root-view tag string to an R.layout id, returning 0 for a null tag or a
   * tag not in the table. For example, "layout/fragment_profile_0" gives
   * R.layout.fragment_profile, while "layout/fragment_profile_1" gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Touching sKeys runs InnerLayoutIdLookup's static initializer on first use, so the tag table
    // is built only when getLayoutId is first called. A null from an absent key is turned into 0
    // before unboxing, which would otherwise throw NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Names a bindable-property id: 8 gives "viewModel" and 0 gives "_all". Ids outside 0 to 9 give
   * null, which SparseArray.get returns for absent keys, and the value is passed straight back.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Kept in its own nested class so the runtime fills the table only when convertBrIdToString
   * first reads sKeys; the capacity of 10 matches the ten entries.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(10);

    static {
      // Ids run without gaps from 0 to 9, and the names after "_all" are in alphabetical order.
      sKeys.put(0, "_all");
      sKeys.put(1, "imageList");
      sKeys.put(2, "item");
      sKeys.put(3, "listener");
      sKeys.put(4, "photo");
      sKeys.put(5, "photoViewModel");
      sKeys.put(6, "tvm");
      sKeys.put(7, "url");
      sKeys.put(8, "viewModel");
      sKeys.put(9, "vm");
    }
  }

  /**
   * Maps the tag strings checked in getDataBinder back to the same R.layout ids used in
   * INTERNAL_LAYOUT_ID_LOOKUP; both tables must list the same 27 layouts for getLayoutId and
   * getDataBinder to agree.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(27);

    static {
      // Keys must match the literals in getDataBinder character for character, since both sides
      // compare with String.equals or HashMap lookup.
      sKeys.put("layout/fragment_add_day_0", com.dalvelor.whisper.R.layout.fragment_add_day);
      sKeys.put("layout/fragment_charge_key_0", com.dalvelor.whisper.R.layout.fragment_charge_key);
      sKeys.put("layout/fragment_customer_0", com.dalvelor.whisper.R.layout.fragment_customer);
      sKeys.put("layout/fragment_day_detail_0", com.dalvelor.whisper.R.layout.fragment_day_detail);
      sKeys.put("layout/fragment_face_detail_0", com.dalvelor.whisper.R.layout.fragment_face_detail);
      sKeys.put("layout/fragment_face_list_0", com.dalvelor.whisper.R.layout.fragment_face_list);
      sKeys.put("layout/fragment_firebase_sms_0", com.dalvelor.whisper.R.layout.fragment_firebase_sms);
      sKeys.put("layout/fragment_image_detail_0", com.dalvelor.whisper.R.layout.fragment_image_detail);
      sKeys.put("layout/fragment_kcp_auth_0", com.dalvelor.whisper.R.layout.fragment_kcp_auth);
      sKeys.put("layout/fragment_profile_0", com.dalvelor.whisper.R.layout.fragment_profile);
      sKeys.put("layout/fragment_random_thumbnail_list_0", com.dalvelor.whisper.R.layout.fragment_random_thumbnail_list);
      sKeys.put("layout/fragment_splash_0", com.dalvelor.whisper.R.layout.fragment_splash);
      sKeys.put("layout/fragment_story_list_0", com.dalvelor.whisper.R.layout.fragment_story_list);
      sKeys.put("layout/fragment_timeline_0", com.dalvelor.whisper.R.layout.fragment_timeline);
      sKeys.put("layout/fragment_user_list_0", com.dalvelor.whisper.R.layout.fragment_user_list);
      sKeys.put("layout/fragment_write_story_0", com.dalvelor.whisper.R.layout.fragment_write_story);
      sKeys.put("layout/item_image_detail_0", com.dalvelor.whisper.R.layout.item_image_detail);
      sKeys.put("layout/item_story2_detail_reply2_0", com.dalvelor.whisper.R.layout.item_story2_detail_reply2);
      sKeys.put("layout/item_story2_reply_0", com.dalvelor.whisper.R.layout.item_story2_reply);
      sKeys.put("layout/item_user_album_0", com.dalvelor.whisper.R.layout.item_user_album);
      sKeys.put("layout/item_user_photo_0", com.dalvelor.whisper.R.layout.item_user_photo);
      sKeys.put("layout/item_user_thumbnail_0", com.dalvelor.whisper.R.layout.item_user_thumbnail);
      sKeys.put("layout/item_user_thumbnail2_0", com.dalvelor.whisper.R.layout.item_user_thumbnail2);
      sKeys.put("layout/layout_face_age_0", com.dalvelor.whisper.R.layout.layout_face_age);
      sKeys.put("layout/layout_face_gender_rate_0", com.dalvelor.whisper.R.layout.layout_face_gender_rate);
      sKeys.put("layout/layout_face_mark_0", com.dalvelor.whisper.R.layout.layout_face_mark);
      sKeys.put("layout/list_item_charge_key_0", com.dalvelor.whisper.R.layout.list_item_charge_key);
    }
  }
}
