package com.dalvelor.whisper.util2

import android.view.View
import com.dalvelor.whisper.ui.base.DebouncedClickListener
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables

/**
 * Calls onClick for a click on this view, at most once a second. Disposing of disposables removes
 * the listener.
 */
fun View.clicks(disposables: CompositeDisposable, onClick: (View) -> Unit) {
    setOnClickListener(DebouncedClickListener({ onClick(it) }, 1000L))
    disposables.add(Disposables.fromAction { setOnClickListener(null) })
}
