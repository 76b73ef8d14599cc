package com.ixnetor.wordfeud;

public final class Manifest {
  /**
   * Holds the custom permission names that the app refers to in code.
   */
  public static final class permission {
    /**
     * Permission required to receive GCM messages
     */
    public static final java.lang.String C2D_MESSAGE="com.ixnetor.wordfeud.free.permission.C2D_MESSAGE";
  }
}
