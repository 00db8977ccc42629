package com.sylevo;

public final class R {
  private R() {}

  public static final class id {

    public static final int scrollView = 0x7f06010b;

    private id() {}
  }
}
