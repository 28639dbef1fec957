/*
 * Defines two singleton view states, Empty and InvalidUuid, so callers can test a state by
 * identity or type without it holding any data.
 */
package com.dalvelor.whisper.setting;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ViewState {
  private ViewState() {
  }

  /**
   * The marker argument is ignored; both subclasses pass null, and this constructor delegates to
   * the private one.
   */
  public ViewState(DefaultConstructorMarker constructorMarker) {
    this();
  }

  public static final class Empty extends ViewState {
    public static final ViewState.Empty INSTANCE = new ViewState.Empty();

    private Empty() {
      super(null);
    }
  }

  public static final class InvalidUuid extends ViewState {
    public static final ViewState.InvalidUuid INSTANCE = new ViewState.InvalidUuid();

    private InvalidUuid() {
      super(null);
    }
  }
}
