/*
 * The private constructor lets only nested subclasses extend this class, and the one subclass
 * shares a single INSTANCE.
 */
package com.dalvelor.whisper.face;

public abstract class FaceState {
  private FaceState() {
  }

  public static final class FaceStateInstance extends FaceState {
    public static final FaceStateInstance INSTANCE = new FaceStateInstance();

    private FaceStateInstance() {
      super();
    }
  }
}
