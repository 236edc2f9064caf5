// Stand-in for JsBridge's CallBackFunction (com.github.lzyzsd.jsbridge), which no registry here
// serves: answers a call from the page (or receives the page's answer) as a string.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
