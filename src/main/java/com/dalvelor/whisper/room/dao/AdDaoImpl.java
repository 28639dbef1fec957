/*
 * Holds the RoomDatabase for AdDao, which declares no operations.
 */
package com.dalvelor.whisper.room.dao;

import androidx.room.RoomDatabase;

public final class AdDaoImpl implements AdDao {
  private final RoomDatabase __db;

  public AdDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }
}
