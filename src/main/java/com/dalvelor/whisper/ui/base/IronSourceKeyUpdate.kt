/*
 * Uploads the sum of the pending local IronSource key rows plus c, then clears those rows and
 * updates info on success. Each path hides the dialog and launches its toast on the main thread.
 */
package com.dalvelor.whisper.ui.base

import com.dalvelor.whisper.room.entity.IronSourceKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal suspend fun MainActivity.updateIronSourceKey(c: Int) {
    coroutineScope {
        val localAccumulatedKey = database.ironSourceKeyDao().allKey.sum() + c
        if (localAccumulatedKey == 0) {
            hide()
            launch(Dispatchers.Main) { noOfferToast() }
            return@coroutineScope
        }
        val uploadLocalKeyResult = addIronSourceKey(localAccumulatedKey)

        if (!uploadLocalKeyResult) {  //업로드 실패시 로컬 디비에 저장
            // Only c is stored because the older rows remain. With rows 2 and 3 and c = 5, 10 is
            // uploaded, and after a failure the next call sums 2, 3 and 5.
            database.ironSourceKeyDao().insert(IronSourceKey(System.currentTimeMillis(), c))
            hide()
            launch(Dispatchers.Main) { errorToast() }
            return@coroutineScope
        }

        database.ironSourceKeyDao().deleteAll()
        updateIronSourceInfo(localAccumulatedKey)  // info 의 ironSourceKey 수정
        hide()
        launch(Dispatchers.Main) { creditsRewardToast(localAccumulatedKey) }
    }
}
