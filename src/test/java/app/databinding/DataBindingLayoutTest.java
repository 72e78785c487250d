/*
 * Exercises generated data-binding classes against the app's real layouts under Robolectric. The
 * first test builds one binding by hand from an inflated root, sets its variables, flushes them,
 * then checks the views and the click callback. The second inflates, through DataBindingUtil,
 * every layout whose XML carries a layout/ tag and checks that each one gets a binding. In both
 * tests the root tag is cleared to null once binding has taken over the tagged views.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dormevio.android.dormevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import kotlin.Unit;

/**
 * A data-binding layout is bound the way DataBinderMapperImpl binds it: its tagged views are
 * mapped, the variables reach the views, and a click reaches the variable's callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBindingLayoutTest {

    @Test
    public void variablesReachTheTaggedViews() {
        Application app = RuntimeEnvironment.getApplication();
        // The theme wrapper supplies the app theme that the layout's attributes resolve against.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(app, R.style.AAAppTheme));
        View root = inflater.inflate(R.layout.fragment_sign_in_account_radio_button, null, false);
        // Before binding, the root still carries its layout tag with the _0 suffix.
        assertEquals("layout/fragment_sign_in_account_radio_button_0", root.getTag());

        // The null first argument is the DataBindingComponent, which this layout does not need.
        SignInAccountTypeBindingImpl binding = new SignInAccountTypeBindingImpl(null, root);
        // A one-element array lets the lambda count calls, because a Java lambda cannot reassign a
        // captured local.
        int[] selected = {0};
        binding.setTitle("AA member");
        binding.setSubtitle("I have breakdown cover");
        binding.setChecked(true);
        // The callback is a Kotlin function type, so the Java lambda has to return Unit.INSTANCE.
        binding.setOnSelected(() -> {
            selected[0]++;
            return Unit.INSTANCE;
        });
        // Variables reach the views only when pending bindings run. Without this call, the text
        // and checked-state assertions would see unbound views.
        binding.executePendingBindings();

        assertNull(root.getTag());
        assertEquals("AA member", binding.titleText.getText().toString());
        assertEquals("I have breakdown cover", binding.descriptionText.getText().toString());
        assertTrue(binding.radioButton.isChecked());
        // Both the root and the radio button lead to onSelected, which gives two calls.
        root.performClick();
        binding.radioButton.performClick();
        assertEquals(2, selected[0]);
    }

    @Test
    public void everyTaggedLayoutBindsThroughTheMapper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The home screen's views take their activity from the context, as on the screen.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        activity.setTheme(R.style.AAAppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        int bound = 0;
        // Reads layout sources relative to the module directory the tests run in. listFiles
        // returns null if that directory is absent, and the loop then throws NullPointerException.
        for (File file : new File("src/main/res/layout").listFiles()) {
            // Only XML with a layout/ tag is treated as a data-binding layout. The bytes are
            // decoded with the platform charset.
            if (!new String(Files.readAllBytes(file.toPath())).contains("android:tag=\"layout/")) {
                continue;
            }
            String name = file.getName().replace(".xml", "");
            // The resource id is looked up by file name, so a file with no compiled layout of the
            // same name gives 0.
            int id = app.getResources().getIdentifier(name, "layout", app.getPackageName());
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, id, null, false);
            assertNotNull(name, binding);
            assertNull(name, binding.getRoot().getTag());
            bound++;
        }
        // Exactly 20 tagged layouts must be found and bound, so adding or removing a data-binding
        // layout changes this number.
        assertEquals(20, bound);
    }
}
