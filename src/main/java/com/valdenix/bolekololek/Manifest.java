/*
 * Holds the C2D messaging permission name as a constant string.
 */
package com.valdenix.bolekololek;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.mahzoon17.bolekololek.permission.C2D_MESSAGE";
  }
}
