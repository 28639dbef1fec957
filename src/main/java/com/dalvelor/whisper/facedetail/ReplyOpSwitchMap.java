package com.dalvelor.whisper.facedetail;

import com.dalvelor.whisper.screen.face.main.MainViewModel;

// Maps enum ordinals to the case numbers used by switch statements.
public final class ReplyOpSwitchMap {
   /**
    * Only DELETE maps to a case. Every other type stays 0 and reaches no case.
    */
   public static final int[] $EnumSwitchMapping$0 = new int[MainViewModel.ReplyChange.Type.values().length];

   static {
      $EnumSwitchMapping$0[MainViewModel.ReplyChange.Type.DELETE.ordinal()] = 1;
   }
}
