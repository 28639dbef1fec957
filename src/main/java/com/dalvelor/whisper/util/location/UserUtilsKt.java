/*
 * Extension helpers on UserPublic, Activity, f_2 and epoch millis. isLocated gates getGeoLocation,
 * which reads the two entries of getL. getDistance reads the same list for both the user held by
 * App and the target, then passes both f_2 values to e_2.a. userInfo builds a dot-joined profile
 * line.
 */
package com.dalvelor.whisper.util.location;

import android.app.Activity;
import android.content.DialogInterface;

import com.dalvelor.whisper.App;
import com.dalvelor.whisper.model.UserPublic;
import com.dalvelor.whisper.util.WhisperUtils;

import g.c.a.e_2;
import g.c.a.f_2;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import m.b.a.c;
import m.b.a.g_2;

public final class UserUtilsKt {
  public static final void bannedExitPopup(Activity $this$bannedExitPopup) {
    Intrinsics.f($this$bannedExitPopup, "$this$bannedExitPopup");
    // The setup sets a fixed suspension notice as text, passes false to l and registers the 확인
    // button, whose callback finishes the Activity.
    Function1<c<? extends DialogInterface>, Unit> dialogSetup = new Function1<c<? extends DialogInterface>, Unit>() {
      @Override public Unit invoke(c<? extends DialogInterface> $receiver) {
        Intrinsics.f($receiver, "$receiver");
        $receiver.k("서비스 운영정책 및 약관 위반으로 사용이 중지되었습니다. 해당 계정의 데이터는 모두 삭제되며 재화는 환불되지 않습니다.");
        $receiver.l(false);
        $receiver.m("확인", new Function1<DialogInterface, Unit>() {
          @Override public Unit invoke(DialogInterface it) {
            Intrinsics.f(it, "it");
            $this$bannedExitPopup.finish();
            return Unit.INSTANCE;
          }
        });
        return Unit.INSTANCE;
      }
    };
    g_2.b($this$bannedExitPopup, dialogSetup).z();
  }

  public static final String userInfo(UserPublic $this$userInfo) {
    Intrinsics.f($this$userInfo, "$this$userInfo");
    // A blocked nickname is replaced by "(비활성화)" and a hidden area by "비공개". Gender always goes
    // through toGenderString, which receives the hidden flag itself, so a fully hidden user gives
    // "(비활성화).비공개." plus that text.
    return (!$this$userInfo.getNickNameBlocked() ? $this$userInfo.getNickname() : "(비활성화)") + "." + ($this$userInfo.getAreahidden() ? "비공개" : WhisperUtils.getArea($this$userInfo.getArea())) + "." + WhisperUtils.toGenderString($this$userInfo.getGender(), $this$userInfo.getGenderhidden());
  }

  public static final f_2 getGeoLocation(UserPublic $this$getGeoLocation) {
    Intrinsics.f($this$getGeoLocation, "$this$getGeoLocation");
    // isLocated has already checked that getL is non-null with exactly two entries, so get(0) and
    // get(1) stay in range; otherwise null is returned.
    if (isLocated($this$getGeoLocation)) {
      List coordinates = $this$getGeoLocation.getL();
      Double latValue;
      if (coordinates != null) {
        latValue = (Double)coordinates.get(0);
      } else {
        latValue = null;
      }

      if (latValue == null) {
        Intrinsics.m();
      }

      double lat = latValue;
      coordinates = $this$getGeoLocation.getL();
      Double lngValue;
      if (coordinates != null) {
        lngValue = (Double)coordinates.get(1);
      } else {
        lngValue = null;
      }

      if (lngValue == null) {
        Intrinsics.m();
      }

      double lng = lngValue;
      return new f_2(lat, lng);
    } else {
      return null;
    }
  }

  public static final Double getDistance(UserPublic $this$getDistance) {
    Intrinsics.f($this$getDistance, "$this$getDistance");
    UserPublic userPublic = App.Companion.getUserPublic();
    Double dist = null;
    List coordinates;
    f_2 myLocation;
    // Both lists need exactly two entries, and a missing or short list on either side gives null.
    // Zero coordinates and the geohash are not checked here, so [0.0, 0.0] still yields a value.
    if (userPublic != null && (coordinates = userPublic.getL()) != null && coordinates.size() == 2) {
      myLocation = new f_2(((Number)coordinates.get(0)).doubleValue(), ((Number)coordinates.get(1)).doubleValue());
    } else {
      myLocation = null;
    }

    coordinates = $this$getDistance.getL();
    f_2 destLocation;
    if (coordinates != null && coordinates.size() == 2) {
      destLocation = new f_2(((Number)coordinates.get(0)).doubleValue(), ((Number)coordinates.get(1)).doubleValue());
    } else {
      destLocation = null;
    }

    Double distance;
    if (myLocation != null && destLocation != null) {
      distance = e_2.a(myLocation, destLocation);
    } else {
      distance = dist;
    }

    return distance;
  }

  public static final boolean isZero(f_2 $this$isZero) {
    Intrinsics.f($this$isZero, "$this$isZero");
    // Both fields must be exactly 0.0; a value with only one zero field is not zero.
    return $this$isZero.a == 0.0D && $this$isZero.b == 0.0D;
  }

  public static final String getPhotoPathFromDate(long $this$photoPathFromDate) {
    Calendar cal = Calendar.getInstance();
    Intrinsics.b(cal, "cal");
    cal.setTimeInMillis($this$photoPathFromDate);
    int year = cal.get(1);
    StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
    String pattern = "%02d";
    // MONTH is zero-based, so 1 is added and the result is padded to two digits in the default
    // time zone. A time in the third month of year Y gives Y followed by "03".
    Object[] args = new Object[]{cal.get(2) + 1};
    String month = String.format(pattern, Arrays.copyOf(args, args.length));
    Intrinsics.d(month, "java.lang.String.format(format, *args)");
    return year + month;
  }

  public static final boolean isLocated(UserPublic $this$isLocated) {
    Intrinsics.f($this$isLocated, "$this$isLocated");
    // The geohash counts as blank only when it is null or zero-length, so a whitespace-only string
    // passes.
    CharSequence geohash = $this$isLocated.getG();
    boolean isBlank = true;
    boolean located = false;
    if (geohash != null) {
      if (geohash.length() != 0) {
        isBlank = false;
      } else {
        isBlank = true;
      }
    }

    boolean result;
    if (!isBlank) {
      List coordinates = $this$isLocated.getL();
      // The list needs exactly two entries and neither may equal 0.0, so [1.5, 0.0] gives false
      // and [1.5, 2.5] gives true.
      if (coordinates != null && coordinates.size() == 2) {
        coordinates = $this$isLocated.getL();
        if (coordinates == null || ((Number)coordinates.get(0)).doubleValue() != (double)0.0F) {
          coordinates = $this$isLocated.getL();
          if (coordinates == null || ((Number)coordinates.get(1)).doubleValue() != (double)0.0F) {
            located = true;
          }
        }

        result = located;
        return result;
      }
    }

    result = false;
    return result;
  }
}
