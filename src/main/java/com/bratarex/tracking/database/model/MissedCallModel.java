package com.bratarex.tracking.database.model;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

/**
 * Room runs these on the calling thread and refuses the main thread.
 */
@Dao
public interface MissedCallModel {

    @Query("SELECT * FROM MissedCall WHERE userId = :userId")
    List<MissedCall> getAllMissedCalls(String userId);

    @Insert
    void insertMissedCall(MissedCall missedCall);
}
