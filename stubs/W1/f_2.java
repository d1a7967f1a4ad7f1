// Stand-in for kotlin.jvm.internal.FunctionReferenceImpl (shrunk name W1.f_2); c is the bound receiver.
package W1;

public class f_2 extends kotlin.jvm.internal.FunctionReferenceImpl {
    public final Object c;

    public f_2(int arity, Object receiver, Class owner, String name, String signature, int flags, int extra) {
        super(arity, receiver, owner, name, signature, flags);
        this.c = receiver;
    }
}
