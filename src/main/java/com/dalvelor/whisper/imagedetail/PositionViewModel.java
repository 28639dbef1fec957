/*
 * Holds the current position as LiveData: updatePosition writes it, and observers read it through
 * the read-only getCurrentPosition.
 */
package com.dalvelor.whisper.imagedetail;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalvelor.whisper.ui.base.BaseViewModel;

/**
 * 현재 위치를 보관하는 뷰 모델
 */
public final class PositionViewModel extends BaseViewModel {

    /**
     * Starts with no value, so observers receive nothing until updatePosition is first called.
     */
    private final MutableLiveData<Integer> _currentPosition = new MutableLiveData<>();

    /**
     * 현재 위치를 반환
     */
    public final LiveData<Integer> getCurrentPosition() {
        return _currentPosition;
    }

    /**
     * 현재 위치를 변경
     */
    public final void updatePosition(final int position) {
        // setValue must run on the main thread.
        _currentPosition.setValue(position);
    }
}
