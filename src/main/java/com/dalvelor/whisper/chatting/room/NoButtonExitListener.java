package com.dalvelor.whisper.chatting.room;

import android.content.DialogInterface;

import kotlin.h0.c.l_2;
import kotlin.h0.d.m_2;
import kotlin.z;

/**
 * Holds no state, so one shared INSTANCE serves every dialog that uses this handler.
 */
final class NoButtonExitListener extends m_2 implements l_2 {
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
      // The argument must be a DialogInterface or the cast throws. The result is always z.a.
      invoke((DialogInterface) o);
      return z.a;
   }

   public final void invoke(DialogInterface it) {
      // Nothing to do when the dialog button is pressed.
   }
}
