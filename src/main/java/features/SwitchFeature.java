/*
 * A named on/off switch behind the feature provider interface. Its state starts from the
 * constructor and can be changed later through setEnabled.
 */
package features;

import java.util.Collections;
import java.util.Map;

import app.feature.FeatureProvider;
import kotlin.coroutines.Continuation;

/**
 * A feature that is on or off by name; the values it loads are its name and its state.
 */
class SwitchFeature implements FeatureProvider {
    private final String name;
    private boolean enabled;

    SwitchFeature(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    @Override
    public boolean isActive() {
        return enabled;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public Object loadValues(Continuation<? super Map<String, ?>> continuation) {
        // Returns the map at once instead of suspending, so the continuation is never used. The
        // map is read-only and holds the state at the time of the call.
        return Collections.singletonMap(name, enabled);
    }
}
