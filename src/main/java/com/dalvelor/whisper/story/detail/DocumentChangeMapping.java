/*
 * Maps Firestore DocumentChange.Type ordinals to switch case numbers, ADDED to 1, REMOVED to 2 and
 * MODIFIED to 3, which covers all three change types.
 */
package com.dalvelor.whisper.story.detail;

import com.google.firebase.firestore.DocumentChange;

public final class DocumentChangeMapping {
  public static final int[] $EnumSwitchMapping$0 = new int[DocumentChange.Type.values().length];

  static {
    $EnumSwitchMapping$0[DocumentChange.Type.ADDED.ordinal()] = 1;
    $EnumSwitchMapping$0[DocumentChange.Type.REMOVED.ordinal()] = 2;
    $EnumSwitchMapping$0[DocumentChange.Type.MODIFIED.ordinal()] = 3;
  }
}
