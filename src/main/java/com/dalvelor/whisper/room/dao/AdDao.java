package com.dalvelor.whisper.room.dao;

/** The Ad table's DAO; nothing reads or writes that table yet. */
public interface AdDao {
}
