/*
 * Returns from a() a new two-element list holding fresh instances of f.m.g.a.a and h.f.a.a, in
 * that order, on every call.
 */
package h.m.app;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

public class AppInitializers extends f.m.c {

    static {
        new SparseIntArray(0);
    }

    @Override
    public List<f.m.c> a() {
        List<f.m.c> initializer = new ArrayList<>(2);
        initializer.add(new f.m.g.a.a());
        initializer.add(new h.f.a.a());
        return initializer;
    }
}
