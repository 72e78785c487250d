package tracing;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import k7.d_2;
import k7.i_2;

/**
 * Components with a null i() are added unchanged. Every other one is replaced by t() with a lambda
 * that calls the captured original, so the list keeps its order and size.
 */
public class TracingComponentRegistrar implements i_2 {
    @Override
    public List<k7.c_2<?>> a(ComponentRegistrar componentRegistrar) {
        ArrayList arrayList = new ArrayList();
        for (k7.c_2<?> component : componentRegistrar.getComponents()) {
            final String name = component.i();
            if (name != null) {
                final k7.c_2<?> original = component;
                component = component.t(container -> createWithTrace(name, original, container));
            }
            arrayList.add(component);
        }
        return arrayList;
    }

    // Runs the original factory between begin and end calls carrying the component's name
    private static Object createWithTrace(String name, k7.c_2 component, d_2 container) {
        try {
            AddressErrorFragment.begin(name);
            return component.h().a(container);
        } finally {
            // end() runs in finally, so it is paired with begin() even when the factory throws.
            AddressErrorFragment.end();
        }
    }
}
