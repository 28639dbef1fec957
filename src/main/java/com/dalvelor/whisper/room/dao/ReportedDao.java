/*
 * Abstract UserReport DAO adding two boolean checks, one given a nickname and one given a
 * Firestore DocumentReference.
 */
package com.dalvelor.whisper.room.dao;

import com.google.firebase.firestore.DocumentReference;
import com.dalvelor.whisper.model.UserReport;

public abstract class ReportedDao extends BaseDao<UserReport> {
    public abstract boolean realtimeReported(String nickname);

    public abstract boolean storeReported(DocumentReference documentSnapshot);
}
