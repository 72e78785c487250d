/*
 * Runs the connector over payloads whose command_name lists several commands, then reads the calls
 * recorded on the Firebase Analytics instance. The invoke helper wraps the JSON in an invocation,
 * runs it and returns it so a test can check completion. Each test resets the recorded data first,
 * because the analytics instance is shared across the application.
 */
package tealium.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcelable;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import json.JsonObject;
import remote.CommandModule;

/** The connector maps each named command of a payload onto Firebase Analytics calls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TealiumFirebaseConnectorTest {

    private static CommandModule.Invocation invoke(String payload) throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        CommandModule.Invocation invocation = new CommandModule.Invocation(new JsonObject(payload));
        new TealiumFirebaseConnector(application).invoke(invocation);
        return invocation;
    }

    @Test
    public void commandsMapToAnalyticsCalls() throws Exception {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        analytics.resetAnalyticsData();
        // Command names are split on commas, trimmed and matched without regard to case, so
        // LogEvent and setuserid both run. The unknown nosuch is skipped without failing the
        // invocation.
        CommandModule.Invocation invocation = invoke("{\"command_name\":\" LogEvent,setuserid,nosuch\","
                + "\"firebase_event_name\":\"purchase\",\"firebase_event_params\":{\"currency\":\"GBP\"},"
                + "\"items\":{\"param_item_id\":[\"a\",\"b\"],\"param_price\":[1,2]},"
                + "\"firebase_user_id\":\"u1\"}");

        assertTrue(invocation.isCompleted());
        assertEquals("u1", analytics.userId);
        // One logevent command gives one event, named by firebase_event_name, with
        // firebase_event_params as its bundle.
        assertEquals(1, analytics.events.size());
        assertEquals("purchase", analytics.events.get(0).first);
        Bundle params = analytics.events.get(0).second;
        assertEquals("GBP", params.getString("currency"));
        // The items object holds parallel arrays keyed param_item_id and param_price. They become
        // one bundle per index with the param_ prefix dropped, so index 1 holds item_id b and
        // price 2.
        Parcelable[] items = params.getParcelableArray("items");
        assertEquals(2, items.length);
        assertEquals("b", ((Bundle) items[1]).getString("item_id"));
        // The JSON number 2 is stored in the bundle as a long.
        assertEquals(2L, ((Bundle) items[1]).getLong("price"));
    }

    @Test
    public void failedCommandDoesNotStopTheNext() throws Exception {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        analytics.resetAnalyticsData();
        // logevent with no params object fails; setuserproperty still runs.
        invoke("{\"command_name\":\"logevent,setuserproperty\",\"items\":{\"param_item_id\":\"a\"},"
                + "\"firebase_property_name\":\"tier\",\"firebase_property_value\":\"gold\"}");

        // The failed logevent records no event, yet the command after it still sets the user
        // property.
        assertEquals(0, analytics.events.size());
        assertEquals("gold", analytics.userProperties.get("tier"));
    }
}
