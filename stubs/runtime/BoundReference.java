// Stand-in for kotlin.jvm.internal.FunctionReferenceImpl under a readable name; receiver is the bound receiver.
package runtime;

public class BoundReference extends kotlin.jvm.internal.FunctionReferenceImpl {
    public BoundReference(int arity, Object receiver, Class owner, String name, String signature, int flags, int extra) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
