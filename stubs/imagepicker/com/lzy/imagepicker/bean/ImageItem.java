/*
 * Stand-in for lzy ImagePicker (com.lzy.imagepicker), which no registry here serves: one picked
 * image file.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String name;
    public String path;
    public long size;
    public String mimeType;

    public ImageItem() {
    }

    public ImageItem(String path) {
        this.path = path;
        this.name = new java.io.File(path).getName();
        this.size = new java.io.File(path).length();
        // Every item is marked JPEG whatever the file holds; the library reads the type from
        // MediaStore.
        this.mimeType = "image/jpeg";
    }
}
