// Stand-in for kotlin.NoWhenBranchMatchedException (shrunk name D0.b_2).
package D0;

public final class b_2 extends kotlin.NoWhenBranchMatchedException {
}
