/*
 * Condition toggle that only carries a list of event names; it subscribes to nothing, so clear()
 * has nothing to release and the pass flag stays at its inherited default within this class.
 */
package com.talsano.surveys.targeting;

import com.talsano.surveys.ObjectsUtils;

import java.util.Arrays;
import java.util.List;

public final class EventConditionToggle extends ConditionToggle {
    public final List<String> eventNames;

    public EventConditionToggle(final List<String> eventNames, final Listener listener) {
        super(listener);
        this.eventNames = eventNames;
    }

    @Override
    public void clear() {
        // nothing to release
    }

    /**
     * Equality and hash depend on eventNames alone, so two toggles with equal lists are equal even
     * when their listeners differ.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }
        final EventConditionToggle that = (EventConditionToggle) o;
        return ObjectsUtils.equals(eventNames, that.eventNames);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {eventNames});
    }
}
