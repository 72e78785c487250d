package config;

import java.util.ArrayList;
import java.util.List;

import model.DialogState;

/**
 * Keeps the dialogs of the open conversations; the active dialog is the latest one still open or
 * pending.
 */
public class AppConfig {
    private final List<CardFrontBinding> dialogs = new ArrayList<>();

    public static boolean isStageFieldEnabled() {
        return true;
    }

    public static boolean isDialogCloseSupported() {
        return true;
    }

    public synchronized void addDialog(CardFrontBinding dialog) {
        dialogs.add(dialog);
    }

    public synchronized CardFrontBinding getActiveDialog() {
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            DialogState state = dialogs.get(i).getState();
            if (state == DialogState.OPEN || state == DialogState.PENDING) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    public synchronized void reset() {
        dialogs.clear();
    }
}
