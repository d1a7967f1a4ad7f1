package app.messaging;

/** Answers whether a feature is on. */
public interface FeatureCheck {
    boolean isEnabled();
}
