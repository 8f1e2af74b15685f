/*
 * Log adapter whose isLoggable returns false for every priority, so nothing added through it is
 * printed.
 */
package com.galbevo.peltedor;

import com.orhanobut.logger.AndroidLogAdapter;

public final class ConfigDisabledListener extends AndroidLogAdapter {
    @Override
    public boolean isLoggable(int priority, String msg) {
        return false;
    }
}
