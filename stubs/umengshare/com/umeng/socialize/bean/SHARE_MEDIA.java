/*
 * Plain stand-in for Umeng share (com.umeng.socialize), which is not on any registry: the
 * platforms a share goes to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
