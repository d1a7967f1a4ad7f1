// Stand-in for Firebase ComponentFactory.
package components;

import container.ComponentLookup;

public interface ComponentFactory {
    Object createComponent(ComponentLookup lookup);
}
