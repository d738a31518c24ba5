/*
 * Stand-in for PictureSelector's PictureConfig (not served): the request codes under which the
 * camera's and the gallery's results come back.
 */
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;
    public static final int REQUEST_CAMERA = 909;
}
