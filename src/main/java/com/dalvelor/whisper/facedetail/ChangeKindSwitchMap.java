package com.dalvelor.whisper.facedetail;

import com.google.firebase.firestore.DocumentChange;

// Maps enum ordinals to the case numbers used by switch statements.
public final class ChangeKindSwitchMap {
   /**
    * Any DocumentChange.Type not set below stays 0. The array is sized so every ordinal indexes
    * safely.
    */
   public static final int[] $EnumSwitchMapping$0 = new int[DocumentChange.Type.values().length];

   static {
      $EnumSwitchMapping$0[DocumentChange.Type.ADDED.ordinal()] = 1;
      $EnumSwitchMapping$0[DocumentChange.Type.REMOVED.ordinal()] = 2;
      $EnumSwitchMapping$0[DocumentChange.Type.MODIFIED.ordinal()] = 3;
   }
}
