// Stand-in for Firebase Qualified: the unqualified key of a class.
package components;

public record ComponentKey(Class type) {
    public static ComponentKey of(Class type) {
        return new ComponentKey(type);
    }
}
