package com.velrevex.gameshield;

public final class R {
  private R() {}

  public static final class id {
    public static final int scrollView = 0x7f06010b;

    private id() {}
  }

  public static final class xml {
    public static final int network_security_config = 0x7f0c0001;

    private xml() {}
  }
}
