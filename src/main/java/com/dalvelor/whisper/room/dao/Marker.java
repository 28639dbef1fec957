package com.dalvelor.whisper.room.dao;

/** The area table's DAO (AreaDaoImpl). */
public interface Marker {
}
