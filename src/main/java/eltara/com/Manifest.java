package eltara.com;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission name string, prefixed with the package name; it must match the permission
     * declared in the app manifest.
     */
    public static final String JPUSH_MESSAGE = "eltara.com.permission.JPUSH_MESSAGE";
  }
}
