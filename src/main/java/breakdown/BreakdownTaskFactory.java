/*
 * Creates and updates the single persisted breakdown task through BreakdownTaskStore. Both create
 * methods go through fillTask, which starts from a fresh task, copies the user's name and
 * optionally membership data, then saves it, replacing whatever task was stored. updateLocation
 * instead loads the stored task, copies the device fix into its GPS and saves it back.
 */
package breakdown;

import android.content.Context;
import android.location.Location;

import com.dormevio.android.aalib.retrofit.entities.connectedcar.SmartFault;
import com.dormevio.android.dormevio.ui.account.ActionAvailability;
import com.dormevio.android.dormevio.ui.account.UserSession;
import com.dormevio.android.dormevio.ui.breakdown.model.BreakdownTask;
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails;

import app.model2.VehicleRecord;
import storage.DeviceIdStore;

public class BreakdownTaskFactory {
    /**
     * The vehicle is replaced only when one is given; otherwise the placeholder vehicle from
     * createNewTask, tied to the session's member id, is kept.
     */
    private void fillTask(Context context, SmartFault smartFault, SignInDetails details, boolean setMembershipInfo, VehicleRecord vehicleRecord) {
        BreakdownTask breakdownTask = BreakdownTaskStore.createNewTask();
        breakdownTask.title = details.getTitle();
        breakdownTask.firstName = details.getFirstName();
        breakdownTask.surname = details.getLastName();

        if (vehicleRecord != null) {
            breakdownTask.vehicle = vehicleRecord;
        }

        if (setMembershipInfo) {
            breakdownTask.membershipNo = details.getMembershipNo();
            breakdownTask.customerGroup = details.getCustomerGroup();
        }

        breakdownTask.deviceUniqueIdentifier = DeviceIdStore.getDeviceId(context);
        breakdownTask.smartFault = smartFault;

        BreakdownTaskStore.saveTask(context, breakdownTask);
    }

    public static BreakdownTaskFactory newInstance() {
        return new BreakdownTaskFactory();
    }

    /**
     * A null location makes updateGpsFromLocation throw before anything is saved, so the stored
     * task stays unchanged.
     */
    public void updateLocation(Context context, Location location) {
        BreakdownTask breakdownTask = BreakdownTaskStore.loadTask(context);
        BreakdownTaskStore.updateGpsFromLocation(breakdownTask, location);
        BreakdownTaskStore.saveTask(context, breakdownTask);
    }

    public void createMembershipTask(Context context, SignInDetails details, boolean setMembershipInfo) {
        fillTask(context, null, details, setMembershipInfo, null);
    }

    public void createFaultTask(Context context, SmartFault smartFault, SignInDetails details, VehicleRecord vehicleRecord) {
        // Membership number and customer group are copied only when the current session allows
        // action 7; otherwise the task is saved without them.
        boolean allowed = new ActionAvailability().isActionAllowed(UserSession.getInstance(), 7);
        fillTask(context, smartFault, details, allowed, vehicleRecord);
    }

}
