/*
 * Holds the permission name strings declared for this package, grouped in a nested class named
 * permission.
 */
package com.netease.mint;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.netease.mint.permission.MIPUSH_RECEIVE";
    public static final String RECEIVE_MSG = "com.netease.mint.permission.RECEIVE_MSG";
  }
}
