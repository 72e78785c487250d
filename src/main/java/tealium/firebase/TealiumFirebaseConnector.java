/*
 * Runs remote commands against Firebase Analytics through a FirebaseTracker. onInvoke reads the
 * payload's comma-separated command_name, and processCommands maps each name to a tracker call,
 * pulling its arguments from payload keys. Event items are reshaped into one JSON object per item
 * by formatItems and formatItemEntries. Activity lifecycle callbacks registered in the constructor
 * keep a static current activity that the screen-name command needs, so that command only has an
 * activity once one has been created, started or resumed after construction.
 */
package tealium.firebase;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.util.Iterator;

import org.json.JSONException;

import json.JsonArrayWrapper;
import json.JsonObject;
import remote.CommandModule;

public class TealiumFirebaseConnector extends CommandModule {

  /**
   * Static, so it is shared by every connector instance and set by the callbacks of each; it is
   * never cleared when an activity pauses or is destroyed.
   */
  private static Activity currentActivity;
  FirebaseTracker firebaseTracker;

  public TealiumFirebaseConnector(Application application) {
    this(application, null, null);
  }

  public TealiumFirebaseConnector(Application application,
                                  String integrationName,
                                  String description) {
    // A null name or description falls back to the defaults for this integration.
    super(integrationName == null ?
            "firebaseAnalytics" : integrationName,
          description == null ?
            "Tealium Firebase Analytics integration" : description);

    // Callbacks are registered first, so later activity events are tracked; the tracker is built
    // on the application context.
    application.registerActivityLifecycleCallbacks(createLifecycleCallbacks());
    firebaseTracker = new FirebaseTrackerImpl(application.getApplicationContext());
  }

  /**
   * Only create, start and resume update the current activity; the other callbacks do nothing.
   */
  private static Application.ActivityLifecycleCallbacks createLifecycleCallbacks() {
    return new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
      }

      @Override
      public void onActivityStarted(Activity activity) {
        currentActivity = activity;
      }

      @Override
      public void onActivityResumed(Activity activity) {
        currentActivity = activity;
      }

      @Override
      public void onActivityPaused(Activity activity) {
      }

      @Override
      public void onActivityStopped(Activity activity) {
      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
      }

      @Override
      public void onActivityDestroyed(Activity activity) {
      }
    };
  }

  /**
   * Picks the item count: an array under param_item_id gives its size, and any other value gives
   * 1. If reading that key throws JSONException, an empty array is returned.
   */
  private JsonArrayWrapper formatItems(JsonObject items) {
    JsonArrayWrapper arrayWrapper = new JsonArrayWrapper();
    try {
      if (items.getValue("param_item_id") instanceof JsonArrayWrapper) {
        arrayWrapper = formatItemEntries(items, items.getArray("param_item_id").size());
      } else {
        arrayWrapper = formatItemEntries(items, 1);
      }
    } catch (JSONException e) {
      Log.d("Tealium-Firebase", "Error formatting items param: " + e.toString());
      return arrayWrapper;
    }

    return arrayWrapper;
  }

  /**
   * Builds one JSON object per item from the payload's per-field values; on JSONException the
   * items added before the failure are returned.
   */
  private JsonArrayWrapper formatItemEntries(JsonObject items, int count) {
    JsonArrayWrapper arrayWrapper = new JsonArrayWrapper();
    JsonObject item;
    try {
      // For several items, element i of each present field array goes into item i, so
      // param_item_id [a,b] and param_price [3,4] give items {a,3} and {b,4}.
      if (count > 1) {
        for (int i = 0; i < count; i++) {
          item = new JsonObject();
          if (items.readValue("param_item_id") != null) {
            item.putValue("param_item_id", items.getArray("param_item_id").get(i));
          }
          if (items.readValue("param_item_brand") != null) {
            item.putValue("param_item_brand", items.getArray("param_item_brand").get(i));
          }
          if (items.readValue("param_item_category") != null) {
            item.putValue("param_item_category", items.getArray("param_item_category").get(i));
          }
          if (items.readValue("param_item_name") != null) {
            item.putValue("param_item_name",
                   items.getArray("param_item_name").get(i));
          }
          if (items.readValue("param_price") != null) {
            item.putValue("param_price", items.getArray("param_price").get(i));
          }
          if (items.readValue("param_quantity") != null) {
            item.putValue("param_quantity", items.getArray("param_quantity").get(i));
          }
          if (items.readValue("param_index") != null) {
            item.putValue("param_index", items.getArray("param_index").get(i));
          }
          if (items.readValue("param_item_list") != null) {
            item.putValue("param_item_list", items.getArray("param_item_list").get(i));
          }
          if (items.readValue("param_item_location_id") != null) {
            item.putValue("param_item_location_id", items.getArray("param_item_location_id").get(i));
          }
          if (items.readValue("param_item_variant") != null) {
            item.putValue("param_item_variant", items.getArray("param_item_variant").get(i));
          }
          arrayWrapper.addValue(item);
        }
      } else {
        // A count of 1 or less, including a one- or zero-element id array, builds one item by
        // copying each listed key's value unchanged and logging any other key.
        item = new JsonObject();
        for (Iterator<String> itemsIterator = items.keyIterator(); itemsIterator.hasNext(); ) {
          String key = itemsIterator.next();
          switch (key) {
            case "param_item_id":
            case "param_item_brand":
            case "param_item_category":
            case "param_item_name":
            case "param_price":
            case "param_quantity":
            case "param_index":
            case "param_item_list":
            case "param_item_location_id":
            case "param_item_variant":
              item.putValue(key, items.getValue(key));
              break;
            default:
              Log.d("Tealium-Firebase", "Invalid item param key: " + key + ".");
              break;
          }
        }
        arrayWrapper.addValue(item);
      }
    } catch (JSONException e) {
      Log.d("Tealium-Firebase", "Error formatting items param: " + e.toString());
      return arrayWrapper;
    }

    return arrayWrapper;
  }


  /**
   * Runs the commands in payload order, each trimmed and lowercased, so " LogEvent" matches
   * logevent; an exception in one command is logged and the rest still run.
   */
  private void processCommands(String[] commands,
                               JsonObject data) {
    for (String command : commands) {
      command = command.trim().toLowerCase();

      try {
        Log.i("Tealium-Firebase",
              "Processing command: " + command + " with payload: " + data.toString());

        int commandFormat = -1;
        // Unknown names leave the format at -1 and fall to the default case, which does nothing.
        switch (command) {
          case "config":
            commandFormat = 0;
            break;
          case "logevent":
            commandFormat = 1;
            break;
          case "setscreenname":
            commandFormat = 2;
            break;
          case "setuserproperty":
            commandFormat = 3;
            break;
          case "setuserid":
            commandFormat = 4;
            break;
          case "resetdata":
            commandFormat = 5;
            break;
        }

        switch (commandFormat) {
          case 0:
            // Seconds become milliseconds: 1800 gives 1800000, and a missing key's -1 gives -1000.
            // Tracking defaults to enabled.
            firebaseTracker.setSessionConfig(
                data.readInt("firebase_session_timeout_seconds", -1) * 1000,
                data.readInt("firebase_session_minimum_seconds", -1) * 1000,
                data
                    .readBoolean("firebase_analytics_enabled", true));
            break;
          case 1:
            // The event name may be null; parameters come from event, or else from
            // firebase_event_params.
            String eventName = data.readString("firebase_event_name", null);
            JsonObject eventParams = data.readObject("event");
            JsonObject items = data.readObject("items");

            if (eventParams == null) {
              eventParams = data.readObject("firebase_event_params");
            }

            if (items != null) {
              eventParams.putValue("param_items", formatItems(items));
            }

            firebaseTracker.logEvent(
                eventName,
                eventParams);
            break;
          case 2:
            // Uses the last activity the lifecycle callbacks saw, which is null until one has been
            // created, started or resumed.
            firebaseTracker.setScreenName(
                currentActivity,
                data
                    .readString("firebase_screen_name", null),
                data
                    .readString("firebase_screen_class", null));
            break;
          case 3:
            firebaseTracker.setUserProperty(
                data
                    .readString("firebase_property_name", null),
                data
                    .readString("firebase_property_value", null));
            break;
          case 4:
            firebaseTracker.setUserId(
                data
                    .readString("firebase_user_id", null));
            break;
          case 5:
            firebaseTracker.resetData();
            break;
          default:
            break;
        }
      } catch (Exception e) {
        Log.w("Tealium-Firebase",
              "Error processing command: " + command,
              e);
      }
    }
  }

  /**
   * A missing command_name yields [""], which matches no command, so nothing runs;
   * "config,logevent" yields two names.
   */
  private String[] getCommandNames(JsonObject data) {
    String commandName = data.readString("command_name", "");
    return commandName.split(",");
  }


  /**
   * Marks the task complete after every command has been tried, whatever the outcome of each.
   */
  @Override
  protected void onInvoke(Invocation task) {
    JsonObject data = task.getPayload();
    String[] commands = getCommandNames(data);
    processCommands(commands, data);
    task.complete();
  }
}
