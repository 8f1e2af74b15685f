/*
 * Message kinds, each tied to a fixed int code (100, 200, 300, 400) that getValue returns.
 */
package com.galbevo.peltedor.entity;

public enum MsgType {
    HTML(100), URL(200), TEXT(300), NATIVE(400);
    public final int value;

    private MsgType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
