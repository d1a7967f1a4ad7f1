/*
 * Runs one of two jobs, chosen by `kind`. Kind 0 passes `json` to the host's script runner as a
 * script. Any other kind (`JsBridge` uses 1) parses `json` into a `BridgeMessage`, checks the
 * current origin against the policy, finds the action by name and dispatches it. Each failure is
 * reported to the page through `sendError`, with the message id once it is known.
 */
package app.jsbridge;

import app.actions.BridgeAction;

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

public final class MessageDispatcher implements Function0 {
    public final int kind;
    public final BridgeHost host;
    public final String json;

    public MessageDispatcher(BridgeHost host, String json, int kind) {
        this.kind = kind;
        this.host = host;
        this.json = json;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.host.scriptRunner.invoke(this.json);
                return Unit.INSTANCE;
            default:
                Function2 logger = host.logger;
                Object parsed;
                try {
                    // A parse failure is kept as a Result failure and not thrown, so malformed
                    // JSON ends in `invalid_json`.
                    parsed = Json.Default.decodeFromString(JsonElement.Companion.serializer(), json);
                } catch (Throwable th) {
                    parsed = ResultKt.createFailure(th);
                }
                if (parsed instanceof Result.Failure) {
                    parsed = null;
                }
                // A top level that is valid JSON but not an object, such as an array or a number,
                // is also treated as invalid.
                JsonObject object = parsed instanceof JsonObject ? (JsonObject) parsed : null;
                BridgeMessage message = null;
                if (object != null) {
                    JsonElement idValue = object.get("id");
                    // Both string and number ids are accepted through their text, so `"id": 7`
                    // becomes "7"; a JSON null id makes the message invalid.
                    JsonPrimitive idScalar = idValue instanceof JsonPrimitive && !(idValue instanceof JsonNull) ? (JsonPrimitive) idValue : null;
                    String id = idScalar != null ? idScalar.getContent() : null;
                    if (id != null) {
                        JsonElement actionValue = object.get("action");
                        JsonPrimitive actionScalar = actionValue instanceof JsonPrimitive && !(actionValue instanceof JsonNull) ? (JsonPrimitive) actionValue : null;
                        String action = actionScalar != null ? actionScalar.getContent() : null;
                        if (action != null) {
                            Object payloadValue = object.get("payload");
                            // A payload that is not a JSON object is dropped to null, not
                            // rejected.
                            JsonObject payload = payloadValue instanceof JsonObject ? (JsonObject) payloadValue : null;
                            Object versionValue = object.get("version");
                            JsonPrimitive versionScalar = versionValue instanceof JsonPrimitive ? (JsonPrimitive) versionValue : null;
                            Integer num = null;
                            if (versionScalar != null) {
                                // A missing version, or one that isn't an integer (such as 2.5),
                                // falls back to 1 below; `"version": 3` gives 3.
                                num = JsonElementKt.getIntOrNull(versionScalar);
                            }
                            message = new BridgeMessage(id, action, payload, num != null ? num.intValue() : 1);
                        }
                    }
                }
                if (message == null) {
                    // No id could be read, so the error is tied to the id "unknown".
                    host.sendError("unknown", "invalid_json");
                } else {
                    String id = message.id;
                    String action = message.action;
                    String origin = (String) host.originSource.invoke();
                    OriginPolicy policy = host.originPolicy;
                    // The origin is checked before the action lookup, so a disallowed origin gets
                    // `origin_not_allowed` even for an action name that doesn't exist.
                    if (!policy.isAllowed(origin)) {
                        logger.invoke("Refused " + action + ": origin not allowed", null);
                        host.sendError(id, "origin_not_allowed");
                    } else {
                        BridgeAction handler = (BridgeAction) ((Map) host.actions).get(action);
                        if (handler == null) {
                            host.sendError(id, "unknown_action");
                        } else {
                            try {
                                // The handler answers through this callback, which holds the host
                                // and the message.
                                DispatchCallback dispatchCallback = new DispatchCallback(3, host, message);
                                handler.dispatch(message, dispatchCallback);
                            } catch (Exception e) {
                                logger.invoke(action.concat(" failed"), e);
                                host.sendError(id, "internal_error");
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
