/*
 * Declares Room queries over the BannedMacro table: one returns every row, the other returns the
 * single row with the highest created value.
 */
package com.dalvelor.whisper.room.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.dalvelor.whisper.room.entity.BannedMacro;

import java.util.List;

@Dao
public abstract class BannedMacroDao extends BaseDao<BannedMacro> {
    @Query("SELECT * FROM BannedMacro")
    public abstract List<BannedMacro> getAllBannedMacro();

    @Query("SELECT * FROM BannedMacro ORDER BY created DESC LIMIT 1")
    public abstract BannedMacro getLatestBannedMacro();
}
