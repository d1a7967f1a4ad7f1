/*
 * Immutable bridge request: an id that replies carry back, an action name such as the keys in
 * BridgeHost.actions, its JSON payload and a version.
 */
package app.jsbridge;

import kotlinx.serialization.json.JsonObject;

public final class BridgeMessage {
    public final String id;
    public final String action;
    public final JsonObject payload;
    public final int version;

    public BridgeMessage(String id, String action, JsonObject payload, int version) {
        this.id = id;
        this.action = action;
        this.payload = payload;
        this.version = version;
    }
}
