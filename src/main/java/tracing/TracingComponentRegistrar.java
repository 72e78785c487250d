package tracing;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.tracing.FirebaseTrace;

/**
 * Components with a null name are added unchanged. Every other one is replaced by withFactory
 * with a lambda that calls the captured original, so the list keeps its order and size.
 */
public class TracingComponentRegistrar implements ComponentRegistrarProcessor {
    @Override
    public List<Component<?>> processRegistrar(ComponentRegistrar componentRegistrar) {
        ArrayList arrayList = new ArrayList();
        for (Component component : componentRegistrar.getComponents()) {
            final String name = component.getName();
            if (name != null) {
                final Component original = component;
                component = component.withFactory(container -> createWithTrace(name, original, container));
            }
            arrayList.add(component);
        }
        return arrayList;
    }

    // Runs the original factory between begin and end calls carrying the component's name
    private static Object createWithTrace(String name, Component component, ComponentContainer container) {
        try {
            FirebaseTrace.pushTrace(name);
            return component.getFactory().create(container);
        } finally {
            // popTrace runs in finally, so it is paired with pushTrace even when the factory throws.
            FirebaseTrace.popTrace();
        }
    }
}
