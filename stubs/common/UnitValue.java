// Stand-in for kotlin.Unit under the readable name common.UnitValue.
package common;

public final class UnitValue {
    public static final UnitValue VALUE = new UnitValue();

    private UnitValue() {
    }
}
