package app.jsbridge;

import json.JsonMap;

public final class BridgeMessage {
    public final String id;
    public final String action;
    public final JsonMap payload;
    public final int version;

    public BridgeMessage(String id, String action, JsonMap payload, int version) {
        this.id = id;
        this.action = action;
        this.payload = payload;
        this.version = version;
    }
}
