package com.dalvelor.whisper.chatting.room;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Holds no state, so one shared INSTANCE serves every dialog that uses this handler.
 */
final class NoButtonExitListener extends Lambda implements Function1 {
   public static final NoButtonExitListener INSTANCE;

   static {
      NoButtonExitListener listener = new NoButtonExitListener();
      INSTANCE = listener;
   }

   NoButtonExitListener() {
      super(1);
   }

   @Override
   public Object invoke(Object o) {
      // The argument must be a DialogInterface or the cast throws. The result is always Unit.INSTANCE.
      invoke((DialogInterface) o);
      return Unit.INSTANCE;
   }

   public final void invoke(DialogInterface it) {
      // Nothing to do when the dialog button is pressed.
   }
}
