package com.dalvelor.whisper.chatting.room;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless, so the single INSTANCE is shared by every dialog that uses it.
 */
final class NoButtonListener extends Lambda implements Function1 {
   public static final NoButtonListener INSTANCE;

   static {
      NoButtonListener listener = new NoButtonListener();
      INSTANCE = listener;
   }

   NoButtonListener() {
      super(1);
   }

   @Override
   public Object invoke(Object o) {
      // A non-DialogInterface argument throws ClassCastException. Unit.INSTANCE is returned in every case.
      invoke((DialogInterface) o);
      return Unit.INSTANCE;
   }

   public final void invoke(DialogInterface it) {
      // Nothing to do when the dialog button is pressed.
   }
}
