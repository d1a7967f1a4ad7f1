// Stand-in for Firebase ComponentContainer.
package container;

import components.ComponentKey;

import java.util.Set;

public interface ComponentLookup {
    Set getAll(ComponentKey key);
}
