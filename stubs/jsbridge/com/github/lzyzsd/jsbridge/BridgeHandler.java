/*
 * Stand-in for JsBridge (com.github.lzyzsd.jsbridge), which no registry here serves: answers a
 * call the page makes by handler name.
 */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
