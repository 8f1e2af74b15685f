/*
 * Returns a fresh list of two mapper instances, the AndroidX data binding base-adapters one first,
 * then another library's.
 */
package com.galbevo.peltedor;

import android.util.SparseIntArray;

import f.m.c;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends c {
    static {
        new SparseIntArray(0);
    }

    @Override
    public List<c> a() {
        // Capacity two matches the two entries added below.
        ArrayList<c> mappers = new ArrayList<c>(2);
        mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        mappers.add(new com.chad.library.DataBinderMapperImpl());
        return mappers;
    }
}
