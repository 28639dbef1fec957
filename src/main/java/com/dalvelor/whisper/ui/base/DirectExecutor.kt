package com.dalvelor.whisper.ui.base

import java.util.concurrent.Executor

// 전달받은 작업을 실행하지 않는 executor
internal object DirectExecutor : Executor {
    /**
     * Submitted runnables are discarded, so callbacks given this executor never fire.
     */
    override fun execute(runnable: Runnable?) = Unit
}
