/*
 * Distance helpers: mToKm divides by 1000, format renders a double with a given number of
 * decimals, and kmFormat builds the kilometre label.
 */
package com.dalvelor.whisper.util2;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import com.dalvelor.whisper.util.WhisperUtils;

public final class DistanceKt {
  public static final double mToKm(double $this$mToKm) {
    return $this$mToKm / 1000.0D;
  }

  public static final String format(double $this$format, int scale) {
    // No locale is passed, so the default one applies: 3.14159 with scale 2 gives "3.14" or
    // "3,14".
    String formatted = String.format("%." + scale + 'f', Arrays.copyOf(new Object[]{$this$format}, 1));
    Intrinsics.d(formatted, "java.lang.String.format(this, *args)");
    return formatted;
  }

  public static final String kmFormat(double $this$kmFormat) {
    // Anything under 1 shows a fixed within-1km label, while 2.5 becomes WhisperUtils.format(2.5,
    // 2) followed by "km".
    return $this$kmFormat < (double)1 ? "1km 이내" : WhisperUtils.format($this$kmFormat, 2) + "km";
  }
}
