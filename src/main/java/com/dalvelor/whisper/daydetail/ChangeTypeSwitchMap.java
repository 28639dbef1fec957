package com.dalvelor.whisper.daydetail;

import com.google.firebase.firestore.DocumentChange;

// Maps enum ordinals to the case numbers used by switch statements.
public final class ChangeTypeSwitchMap {
   /**
    * Ordinals are read at class load, so reordering DocumentChange.Type cannot shift these case
    * numbers.
    */
   public static final int[] $EnumSwitchMapping$0 = new int[DocumentChange.Type.values().length];

   static {
      $EnumSwitchMapping$0[DocumentChange.Type.ADDED.ordinal()] = 1;
      $EnumSwitchMapping$0[DocumentChange.Type.REMOVED.ordinal()] = 2;
      $EnumSwitchMapping$0[DocumentChange.Type.MODIFIED.ordinal()] = 3;
   }
}
