/*
 * Finds every generated view-binding class by listing compiled class files. It calls each class's
 * static inflate(LayoutInflater, ViewGroup, boolean) by reflection and checks that every public
 * instance field came out non-null. Failures are collected with their innermost cause, so one run
 * reports every broken layout instead of stopping at the first. Two further tests cover a merge
 * layout that must inflate into a parent, and the message bind gives when a required view is
 * missing.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewbinding.ViewBinding;

import com.dormevio.android.dormevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** Each view binding in the build inflates its layout, and bind finds every view it requires. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewBindingLayoutsTest {

    /**
     * Builds a new themed inflater on the application context on each call.
     */
    private static LayoutInflater inflater() {
        Application app = RuntimeEnvironment.getApplication();
        return LayoutInflater.from(new ContextThemeWrapper(app, R.style.AAAppTheme));
    }

    @Test
    public void everyLayoutBindsAllItsViews() throws Exception {
        // Class files are listed from the build output directory, resolved relative to the working
        // directory.
        File dir = new File("target/classes/app/databinding");
        List<String> failures = new ArrayList<>();
        int bound = 0;
        for (String name : dir.list()) {
            // Accepts names such as FooBinding.class or FooBinding2.class. Inner class files
            // contain $, which \w does not match, so they are skipped.
            if (!name.matches("\\w*Binding\\d*\\.class")) {
                continue;
            }
            Class<?> type = Class.forName("app.databinding." + name.replace(".class", ""));
            // ViewDataBinding also implements ViewBinding, so data-binding classes are excluded
            // here. DataBindingLayoutTest checks those.
            if (!ViewBinding.class.isAssignableFrom(type) || ViewDataBinding.class.isAssignableFrom(type)) {
                continue;
            }
            Method inflate;
            try {
                // A binding for a merge layout has only the two-argument inflate with a required
                // parent, so the lookup fails and the class is skipped.
                // mergeLayoutBindsIntoItsParent covers that case.
                inflate = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            } catch (NoSuchMethodException e) {
                continue;
            }
            try {
                ViewBinding binding = (ViewBinding) inflate.invoke(null, inflater(), null, false);
                // getFields returns public fields only; for a view binding these are the bound
                // views and nested bindings.
                for (Field field : type.getFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        assertNotNull(type.getSimpleName() + "." + field.getName(), field.get(binding));
                    }
                }
                assertNotNull(binding.getRoot());
                bound++;
            } catch (InvocationTargetException e) {
                // Reflection wraps the failure thrown inside inflate. The loop walks down to the
                // deepest cause, which carries the inflater's or bind's own message.
                Throwable c = e.getCause();
                while (c.getCause() != null) {
                    c = c.getCause();
                }
                failures.add(type.getSimpleName() + ": " + c);
            }
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
        // Guards the scan itself: a wrong directory or pattern would match few classes, and this
        // count would catch it.
        assertTrue("bindings checked: " + bound, bound > 100);
    }

    @Test
    public void mergeLayoutBindsIntoItsParent() {
        FrameLayout parent = new FrameLayout(inflater().getContext());
        // The two-argument inflate attaches the merged children to parent, so parent is the
        // binding's root.
        AaCardViewBinding binding = AaCardViewBinding.inflate(inflater(), parent);
        assertEquals(parent, binding.getRoot());
        assertEquals(View.VISIBLE, binding.cardFront.cardFrontFrame.getVisibility());
        assertNotNull(binding.cardBack.getRoot());
    }

    @Test
    public void missingViewIsNamed() {
        View lone = new FrameLayout(inflater().getContext());
        try {
            // A bare FrameLayout has none of the row's ids, so bind throws NullPointerException
            // whose message names the missing id in package:id/name form.
            AccountRowBinding.bind(lone);
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: com.dormevio.android.dormevio:id/accountLayout",
                    e.getMessage());
            return;
        }
        // Reached only if bind returns without throwing.
        throw new AssertionError("bind accepted a layout without its views");
    }
}
