/*
 * Single-method yes/no check for whether some feature is on.
 */
package app.messaging;

public interface FeatureCheck {
    boolean isEnabled();
}
