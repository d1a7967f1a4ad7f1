package result;

/** The outcome of a bridge action: CallSuccess or CallFailure. */
public abstract class CallResult {
}
