/*
 * Constants naming two custom permissions scoped to this app's package, one for C2D messages and
 * one for JPush messages.
 */
package com.telmeto.boom.ryjj;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.telmeto.boom.ryjj.permission.C2D_MESSAGE";
    public static final String JPUSH_MESSAGE="com.telmeto.boom.ryjj.permission.JPUSH_MESSAGE";
  }
}
