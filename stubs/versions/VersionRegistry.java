// Stand-in for Firebase's global library-version registrar, also the Play services sign-out callback holding its connection.
package versions;

public final class VersionRegistry {
    public static volatile VersionRegistry instance;
    public final int classId;
    public Object payload;

    public VersionRegistry(int classId) {
        this.classId = classId;
    }
}
