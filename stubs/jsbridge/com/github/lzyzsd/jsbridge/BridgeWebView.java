/*
 * Stand-in for JsBridge (com.github.lzyzsd.jsbridge), which no registry here serves: a web view
 * whose page and app call each other's named handlers with string data and answers. The page side
 * (window.WebViewJavascriptBridge with registerHandler, callHandler and send) is loaded after each
 * page; page messages are queued and fetched through yy:// URLs, app messages are delivered by
 * script. Built on the X5 web view.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {
    public static final String SCHEME = "yy://";
    public static final String RETURN_DATA = SCHEME + "return/";
    public static final String QUEUE_MESSAGE = SCHEME + "__QUEUE_MESSAGE__/";

    static final String PAGE_SIDE = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var queue=[],handlers={},callbacks={},seq=0,frame=document.createElement('iframe');"
            + "frame.style.display='none';document.documentElement.appendChild(frame);"
            + "function post(m,cb){if(cb){var id='cb_'+(++seq)+'_'+Date.now();callbacks[id]=cb;m.callbackId=id;}"
            + "queue.push(m);frame.src='" + QUEUE_MESSAGE + "';}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d,cb){post({handlerName:n,data:d},cb);},"
            + "send:function(d,cb){post({data:d},cb);},"
            + "_fetchQueue:function(){var s=JSON.stringify(queue);queue=[];frame.src='" + RETURN_DATA + "_fetchQueue/'+encodeURIComponent(s);},"
            + "_handleMessageFromNative:function(j){var m=JSON.parse(j);"
            + "if(m.responseId){var cb=callbacks[m.responseId];delete callbacks[m.responseId];if(cb)cb(m.responseData);return;}"
            + "var reply=m.callbackId?function(r){post({responseId:m.callbackId,responseData:r});}:function(){};"
            + "var h=handlers[m.handlerName];if(h)h(m.data,reply);}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private final List<JSONObject> startupMessages = new ArrayList<>();
    private boolean bridgeLoaded;
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String id = "java_cb_" + (++uniqueId) + "_" + System.currentTimeMillis();
                callbacks.put(id, callBack);
                message.put("callbackId", id);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        if (bridgeLoaded) {
            dispatch(message);
        } else {
            startupMessages.add(message);
        }
    }

    public void send(String data, CallBackFunction callBack) {
        callHandler(null, data, callBack);
    }

    void injectBridge() {
        loadUrl("javascript:" + PAGE_SIDE);
        bridgeLoaded = true;
        for (JSONObject message : startupMessages) {
            dispatch(message);
        }
        startupMessages.clear();
    }

    private void dispatch(JSONObject message) {
        String json = message.toString().replace("\\", "\\\\").replace("'", "\\'");
        runOnMain("javascript:WebViewJavascriptBridge._handleMessageFromNative('" + json + "');");
    }

    /** Asks the page for its queued messages; they come back through handlerReturnData. */
    public void flushMessageQueue() {
        runOnMain("javascript:WebViewJavascriptBridge._fetchQueue();");
    }

    private void runOnMain(final String script) {
        // Off the main thread the script is posted here; the library's dispatch runs it only when
        // already on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrl(script);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(script);
                }
            });
        }
    }

    /** Runs the messages of a yy://return/_fetchQueue/ URL: answers to the app, or calls of its handlers. */
    public void handlerReturnData(String url) {
        String data = url.substring(url.indexOf('/', RETURN_DATA.length()) + 1);
        try {
            String json = URLDecoder.decode(data, "UTF-8");
            JSONArray messages = new JSONArray(json.isEmpty() ? "[]" : json);
            for (int i = 0; i < messages.length(); i++) {
                handleMessage(messages.getJSONObject(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleMessage(JSONObject message) throws JSONException {
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            CallBackFunction callBack = callbacks.remove(responseId);
            if (callBack != null) {
                callBack.onCallBack(message.optString("responseData", null));
            }
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        CallBackFunction reply = new CallBackFunction() {
            @Override
            public void onCallBack(String response) {
                if (callbackId == null) {
                    return;
                }
                JSONObject answer = new JSONObject();
                try {
                    answer.put("responseId", callbackId);
                    answer.put("responseData", response);
                } catch (JSONException e) {
                    return;
                }
                dispatch(answer);
            }
        };
        // Messages from the page's send() carry no handler name and are looked up under an empty
        // name here; the library passes them to its default handler.
        BridgeHandler handler = handlers.get(message.optString("handlerName", ""));
        if (handler != null) {
            handler.handler(message.optString("data", null), reply);
        }
    }
}
