/*
 * Marker type implemented by LocalUserPublicDaoImpl; it declares no methods itself.
 */
package com.dalvelor.whisper.room.dao;

public interface LocalUserPublicDao {
}
