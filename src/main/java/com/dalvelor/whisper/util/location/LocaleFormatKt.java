/*
 * Formatting helpers: format caps an int count for display with US digit grouping, and getLocale
 * reads the primary locale of a Context.
 */
package com.dalvelor.whisper.util.location;

import android.content.Context;
import android.os.Build;

import java.text.NumberFormat;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class LocaleFormatKt {
  public static final String format(int $this$format) {
    String formatted;
    // Above 999999 a fixed cap is shown: 1234567 gives "999,999+", while 12345 gives "12,345".
    if ($this$format > 999999) {
      formatted = "999,999+";
    } else {
      formatted = NumberFormat.getNumberInstance(Locale.US).format($this$format);
      Intrinsics.b(formatted, "NumberFormat.getNumberIn\u2026e(Locale.US).format(this)");
    }

    return formatted;
  }

  public static final Locale getLocale(Context $this$getLocale) {
    Intrinsics.f($this$getLocale, "$this$getLocale");
    // API 24 added a locale list, so newer devices take its first entry and older ones read the
    // single locale field.
    return Build.VERSION.SDK_INT >= 24 ? $this$getLocale.getResources().getConfiguration().getLocales().get(0) : $this$getLocale.getResources().getConfiguration().locale;
  }
}
