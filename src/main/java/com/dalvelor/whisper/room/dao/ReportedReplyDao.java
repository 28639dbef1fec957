/*
 * Declares an empty DAO interface with no operations of its own.
 */
package com.dalvelor.whisper.room.dao;

public interface ReportedReplyDao {
}
