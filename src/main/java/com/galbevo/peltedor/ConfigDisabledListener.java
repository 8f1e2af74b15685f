package com.galbevo.peltedor;

import h.r.a.a;

/**
 * Logging adapter whose filter always returns false.
 */
public final class ConfigDisabledListener extends a {
    @Override
    public boolean a(int priority, String msg) {
        return false;
    }
}
