/*
 * Stand-in for PictureSelector's LocalMedia (not served): one picked picture. The stand-in does
 * not compress, so a picture is never compressed and has no compressed copy.
 */
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isCompressed() {
        return false;
    }

    public String getCompressPath() {
        return null;
    }
}
