// Runtime replacement: WebSocket client on Java-WebSocket (library class websockethandler).
// Messages are JSON {"type":"event","event":name,"params":...} both ways; events go to the main thread.
package com.fensano;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.net.HostMap;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class websockethandler {
    private BA ba;
    private String eventName;
    private WebSocketClient client;

    /**
     * Events: <ev>_connected, <ev>_closed(reason) and <ev>_<event>(params) for each event the server
     * sends (params a List, or a Map when the server sent an object). They are raised on ba, the BA of
     * the callback module.
     */
    public String _initialize(BA ba, Class<?> callback, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        return "";
    }

    public boolean IsInitialized() {
        return ba != null;
    }

    /** Connects to url ("ws://host:port/path"; "host:port" gets ws://) in the background. */
    public String _connect(String url) throws Exception {
        _close();
        String u = url.contains("://") ? url : "ws://" + url;
        client = new WebSocketClient(new URI(HostMap.url(u))) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                if (websockethandler.this.client == this) {
                    raise(eventName + "_connected");
                }
            }

            @Override
            public void onMessage(String message) {
                if (websockethandler.this.client == this) {
                    received(message);
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                if (websockethandler.this.client == this) {
                    raise(eventName + "_closed", reason == null || reason.isEmpty() ? "code " + code : reason);
                }
            }

            @Override
            public void onError(Exception ex) {
                ba.setLastException(ex);
            }
        };
        client.connect();
        return "";
    }

    public String _close() {
        if (client != null) {
            client.close();
        }
        return "";
    }

    /** Sends {"type":"event","event":event,"params":{...data}}. */
    public String _sendeventtoserver(String event, Map data) throws JSONException {
        JSONObject msg = new JSONObject();
        msg.put("type", "event");
        msg.put("event", event);
        msg.put("params", toJson(data));
        if (client == null || !client.isOpen()) {
            throw new IllegalStateException("WebSocket is not connected.");
        }
        client.send(msg.toString());
        return "";
    }

    private void received(String message) {
        try {
            JSONObject msg = new JSONObject(message);
            // Only "event" (or "method") with "params" is read here; the library class reads the
            // runFunction messages of a B4J server (etype, prop, value), which this stub finds
            // without an event name and only logs.
            String name = msg.optString("event", msg.optString("method", ""));
            if (name.isEmpty()) {
                BA.LogInfo("websocket: message without event name: " + message);
                return;
            }
            Object params = fromJson(msg.opt("params"));
            Object arg;
            if (params instanceof java.util.Map) {
                Map m = new Map();
                m.setObject((java.util.Map<?, ?>) params);
                arg = m;
            } else {
                List l = new List();
                l.setObject(params instanceof java.util.List ? (java.util.List<?>) params : new ArrayList<>());
                arg = l;
            }
            raise(eventName + "_" + name.toLowerCase(BA.cul), arg);
        } catch (JSONException e) {
            ba.setLastException(e);
            BA.LogInfo("websocket: bad message: " + message);
        }
    }

    private void raise(String event, Object... params) {
        ba.raiseEventFromDifferentThread(this, null, 0, event, false, params);
    }

    private static Object toJson(Object o) throws JSONException {
        while (o instanceof AbsObjectWrapper) {
            o = ((AbsObjectWrapper<?>) o).getObject();
        }
        if (o instanceof java.util.Map) {
            JSONObject j = new JSONObject();
            for (java.util.Map.Entry<?, ?> e : ((java.util.Map<?, ?>) o).entrySet()) {
                j.put(String.valueOf(e.getKey()), toJson(e.getValue()));
            }
            return j;
        }
        if (o instanceof java.util.List) {
            JSONArray a = new JSONArray();
            for (Object v : (java.util.List<?>) o) {
                a.put(toJson(v));
            }
            return a;
        }
        return o == null ? JSONObject.NULL : o;
    }

    private static Object fromJson(Object o) throws JSONException {
        if (o instanceof JSONObject) {
            JSONObject j = (JSONObject) o;
            LinkedHashMap<Object, Object> m = new LinkedHashMap<>();
            for (Iterator<String> it = j.keys(); it.hasNext(); ) {
                String k = it.next();
                m.put(k, fromJson(j.get(k)));
            }
            return m;
        }
        if (o instanceof JSONArray) {
            JSONArray a = (JSONArray) o;
            ArrayList<Object> l = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                l.add(fromJson(a.get(i)));
            }
            return l;
        }
        return o == JSONObject.NULL ? null : o;
    }
}
