// Stand-in for JsBridge's BridgeHandler (com.github.lzyzsd.jsbridge), which no registry here
// serves: a native handler that the page calls by name with a string and an answer callback.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
