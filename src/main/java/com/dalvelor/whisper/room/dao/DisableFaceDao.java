/*
 * Declares two operations on DisableFace records: list all of them, and insert one.
 */
package com.dalvelor.whisper.room.dao;

import com.dalvelor.whisper.room.entity.DisableFace;

import java.util.List;

public interface DisableFaceDao {
    List<DisableFace> getAllDisableFace();

    void insert(DisableFace face);
}
