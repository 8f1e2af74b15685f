/*
 * Plain stand-in for the Sophix hot-patch SDK (com.taobao.sophix), which is not on any registry:
 * names the real application class behind a SophixApplication.
 */
package com.taobao.sophix;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SophixEntry {
    Class<?> value();
}
