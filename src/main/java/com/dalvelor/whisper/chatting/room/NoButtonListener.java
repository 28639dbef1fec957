package com.dalvelor.whisper.chatting.room;

import android.content.DialogInterface;

import kotlin.h0.c.l_2;
import kotlin.h0.d.m_2;
import kotlin.z;

/**
 * Stateless, so the single INSTANCE is shared by every dialog that uses it.
 */
final class NoButtonListener extends m_2 implements l_2 {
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
      // A non-DialogInterface argument throws ClassCastException. z.a is returned in every case.
      invoke((DialogInterface) o);
      return z.a;
   }

   public final void invoke(DialogInterface it) {
      // Nothing to do when the dialog button is pressed.
   }
}
