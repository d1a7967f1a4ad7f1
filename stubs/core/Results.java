// Stand-in for kotlin.ResultKt createFailure under the readable name core.Results.
package core;

public final class Results {
    public static Object failure(Throwable exception) {
        return new Failure(exception);
    }
}
