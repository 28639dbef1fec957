package com.dalvelor.whisper.util.location

import android.content.Context
import android.os.Build
import java.text.NumberFormat
import java.util.Locale

fun Int.format(): String =
    // Values above 999,999 are capped to "999,999+". Others get US grouping, e.g. 12345 becomes
    // "12,345"; negatives are never capped.
    if (this > 999999) "999,999+" else NumberFormat.getNumberInstance(Locale.US).format(this)

fun Context.getLocale(): Locale =
    // API 24 and later take the first entry of the locale list. Older versions only have the
    // single locale field.
    if (Build.VERSION.SDK_INT >= 24) resources.configuration.locales.get(0) else resources.configuration.locale
