/*
 * Deletes the current day through the view model, then calls hide on the main dispatcher.
 */
package com.dalvelor.whisper.daydetail

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

suspend fun DayDetailFragment.deleteDay(): Unit = coroutineScope {
    viewModel.deleteDay()
    launch(Dispatchers.Main) {
        hide()
    }
}
