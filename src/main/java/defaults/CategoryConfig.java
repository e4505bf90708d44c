package defaults;

import java.util.Map;

/**
 * Five keyed tables of per-category settings, in constructor order; DefaultConfig holds the
 * instance with all five empty.
 */
public final class CategoryConfig {
    public final Map<?, ?> first;
    public final Map<?, ?> second;
    public final Map<?, ?> third;
    public final Map<?, ?> fourth;
    public final Map<?, ?> fifth;

    public CategoryConfig(Map<?, ?> first, Map<?, ?> second, Map<?, ?> third, Map<?, ?> fourth, Map<?, ?> fifth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }
}
