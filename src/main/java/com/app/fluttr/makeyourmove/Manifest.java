/*
 * Holds the permission name required of senders of screen broadcasts.
 */
package com.app.fluttr.makeyourmove;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.app.fluttr.makeyourmove.permission.C2D_MESSAGE";
  }
}
