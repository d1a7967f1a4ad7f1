package app.jsbridge;

import app.actions.BridgeAction;

import app.bridge2.HostCallback;
import app.bridge2.OriginSource;

import app.dispatch.DispatchCallback;

import bridge.BridgeHost;

import kotlin.Unit;
import kotlin.Result;
import kotlin.ResultKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import java.util.Map;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

import security.OriginPolicy;

/**
 * Kind 0 runs the given text as script in the page; any other kind parses it as a bridge message
 * and dispatches it.
 */
public final class MessageDispatcher implements Function0 {
    public final int kind;
    public final BridgeHost host;
    public final String json;

    public MessageDispatcher(BridgeHost host2, String str, int i) {
        this.kind = i;
        this.host = host2;
        this.json = str;
    }

    @Override
    public final java.lang.Object invoke() {
        switch (this.kind) {
            case 0:
                ((HostCallback) this.host.scriptRunner).invoke(this.json);
                return Unit.INSTANCE;
            default:
                String str = this.json;
                BridgeHost host2 = this.host;
                Function2 logger = (Function2) host2.logger;
                Object parsed;
                try {
                    // Any parse error and any top level that is not an object end as a null
                    // message, and the page gets invalid_json with id "unknown".
                    parsed = Json.Default.decodeFromString(JsonElement.Companion.serializer(), str);
                } catch (Throwable th) {
                    parsed = ResultKt.createFailure(th);
                }
                if (parsed instanceof Result.Failure) {
                    parsed = null;
                }
                JsonObject object = parsed instanceof JsonObject ? (JsonObject) parsed : null;
                BridgeMessage message = null;
                if (object != null) {
                    JsonElement idValue = object.get("id");
                    // id and action must be non-null scalars; a missing, null, object or array
                    // value makes the message invalid.
                    JsonPrimitive idScalar = idValue instanceof JsonPrimitive && !(idValue instanceof JsonNull) ? (JsonPrimitive) idValue : null;
                    String id = idScalar != null ? idScalar.getContent() : null;
                    if (id != null) {
                        JsonElement actionValue = object.get("action");
                        JsonPrimitive actionScalar = actionValue instanceof JsonPrimitive && !(actionValue instanceof JsonNull) ? (JsonPrimitive) actionValue : null;
                        String action = actionScalar != null ? actionScalar.getContent() : null;
                        if (action != null) {
                            Object payloadValue = object.get("payload");
                            // A payload that is not an object becomes null instead of rejecting
                            // the message.
                            JsonObject payload = payloadValue instanceof JsonObject ? (JsonObject) payloadValue : null;
                            Object versionValue = object.get("version");
                            JsonPrimitive versionScalar = versionValue instanceof JsonPrimitive ? (JsonPrimitive) versionValue : null;
                            Integer num = null;
                            if (versionScalar != null) {
                                num = JsonElementKt.getIntOrNull(versionScalar);
                            }
                            // version falls back to 1 when it is missing or toIntOrNull gives
                            // null.
                            message = new BridgeMessage(id, action, payload, num != null ? num.intValue() : 1);
                        }
                    }
                }
                if (message == null) {
                    host2.sendError("unknown", "invalid_json");
                } else {
                    String str3 = message.id;
                    String str4 = message.action;
                    String origin = (String) ((OriginSource) host2.originSource).invoke();
                    OriginPolicy policy = (OriginPolicy) host2.originPolicy;
                    // The origin check comes before the action lookup, so a refused origin gets
                    // origin_not_allowed even for an unknown action.
                    if (!policy.isAllowed(origin)) {
                        logger.invoke("Refused " + str4 + ": origin not allowed", null);
                        host2.sendError(str3, "origin_not_allowed");
                    } else {
                        BridgeAction handler = (BridgeAction) ((Map) host2.actions).get(str4);
                        if (handler == null) {
                            host2.sendError(str3, "unknown_action");
                        } else {
                            // Only exceptions thrown while dispatch runs become internal_error;
                            // results sent later go through the callback.
                            try {
                                DispatchCallback dispatchCallback = new DispatchCallback(3, host2, message);
                                handler.dispatch(message, dispatchCallback);
                            } catch (Exception e) {
                                logger.invoke(str4.concat(" failed"), e);
                                host2.sendError(str3, "internal_error");
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
