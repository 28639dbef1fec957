package com.dalvelor.whisper.face;

// toString gives the short code of each type.
public enum DayType {
  /**
   * toString gives "f" and "d", so string concatenation yields these codes, not FACE or DAY.
   */
  FACE {
    @Override
    public String toString() {
      return "f";
    }
  },
  DAY {
    @Override
    public String toString() {
      return "d";
    }
  }
}
