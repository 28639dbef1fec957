/*
 * Declares no members, and PrivateFaceMarkDaoImpl implements it.
 */
package com.dalvelor.whisper.room.dao;

public interface PrivateFaceMarkDao {
}
