// Stand-in for the push-registration client: a local registration server that answers with this install's id.
package setup;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import async.PendingResult;

import java.util.UUID;

public final class Initializer {
    public final Context context;

    public Initializer(Context context) {
        this.context = context;
    }

    // A completed result holding registration_id (made once, kept in SharedPreferences), or error.
    public PendingResult register() {
        SharedPreferences prefs = context.getSharedPreferences("push_registration", Context.MODE_PRIVATE);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            if (!prefs.edit().putString("registration_id", id).commit()) id = null;
        }
        Bundle answer = new Bundle();
        if (id != null) answer.putString("registration_id", id);
        else answer.putString("error", "SERVICE_NOT_AVAILABLE");
        PendingResult result = new PendingResult();
        result.trySetResult(answer);
        return result;
    }
}
