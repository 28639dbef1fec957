package com.dalvelor.whisper;

/** The ids of the binding variables, as the app's DataBinderMapperImpl names them. */
public class BR {
  public static final int _all = 0;

  public static final int imageList = 1;

  public static final int item = 2;

  public static final int listener = 3;

  public static final int photo = 4;

  public static final int photoViewModel = 5;

  public static final int tvm = 6;

  public static final int url = 7;

  public static final int viewModel = 8;

  public static final int vm = 9;
}
