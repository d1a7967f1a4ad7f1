// Stand-in for the delayed-resume Runnable of kotlinx.coroutines.android.HandlerContext (shrunk name B.a_2).
package B;

public final class a_2 implements Runnable {
    public final Runnable resume;

    public a_2(Runnable resume) {
        this.resume = resume;
    }

    @Override
    public void run() {
        resume.run();
    }
}
