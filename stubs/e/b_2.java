// Stand-in for androidx.activity.result.ActivityResultCallback (shrunk name e.b_2).
package e;

public interface b_2 {
    void a(Object result);
}
