// Stand-in for kotlin.coroutines.Continuation; the app's blocks receive null here.
package async;

public interface Cont {
}
