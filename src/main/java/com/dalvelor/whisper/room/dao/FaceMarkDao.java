/*
 * Contract for reading every LocalFaceMark row and storing a single one.
 */
package com.dalvelor.whisper.room.dao;

import com.dalvelor.whisper.room.entity.LocalFaceMark;

import java.util.List;

public interface FaceMarkDao {
    List<LocalFaceMark> getAllLocalFreeKey();

    void mark(LocalFaceMark user);

}
