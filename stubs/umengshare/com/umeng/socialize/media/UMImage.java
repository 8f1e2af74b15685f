/*
 * Plain stand-in for Umeng share (com.umeng.socialize), which is not on any registry: the picture
 * of a shared link, from a resource.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int resource;

    public UMImage(Context context, int resource) {
        this.resource = resource;
    }

    public int getResource() {
        return resource;
    }
}
