/*
 * Builds one script that passes `data` to a page function, and runs it through the host's script
 * runner. A token with the case-sensitive prefix "__classeh_share:" targets
 * `window.__classehShareAnswer`, and any other token targets `window.__fromApp`. `data` is placed
 * into the script as is, so it must already be a valid JavaScript expression.
 */
package app.jsbridge;

import bridge.BridgeHost;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.text.StringsKt;

/** Sends a reply into the page; replies to share requests go to the page's share answer handler. */
public final class ShareReplyScript implements Function0 {
    public final BridgeHost host;
    public final String token;
    public final String data;

    public ShareReplyScript(BridgeHost host, String token, String data) {
        this.host = host;
        this.token = token;
        this.data = data;
    }

    @Override
    public final Object invoke() {
        // Each script calls its handler only if the page defines it, so a missing handler makes
        // the reply a no-op.
        this.host.scriptRunner.invoke(StringsKt.startsWith(this.token, "__classeh_share:", false) ? "(function(){ var h = window.__classehShareAnswer; if (typeof h === 'function') { h(" + this.data + "); } })();" : "(function(){ if (window.__fromApp) { window.__fromApp(" + this.data + "); } })();");
        return Unit.INSTANCE;
    }
}
