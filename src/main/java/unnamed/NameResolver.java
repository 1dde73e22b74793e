package unnamed;

import java.util.Set;

/**
 * Resolves over every contributing component.
 */
public final class NameResolver {
    public final Set contributors;

    public NameResolver(Set contributors) {
        this.contributors = contributors;
    }
}
