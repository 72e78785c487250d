/*
 * Holds at most one form per invitation id, locked on the instance. Updates change the stored form
 * object in place and ignore unknown ids.
 */
package config;

import java.util.HashMap;
import java.util.Map;

/**
 * The secure forms of the current session, by invitation id.
 */
public class FormsStore {
    private final Map<String, SecureForm> forms = new HashMap<>();

    public synchronized void addForm(SecureForm form) {
        // A second form with the same invitation id replaces the first.
        forms.put(form.getInvitationId(), form);
    }

    public synchronized SecureForm getForm(String invitationId) {
        return forms.get(invitationId);
    }

    public synchronized void updateForm(String invitationId, String token, String url) {
        SecureForm form = forms.get(invitationId);
        if (form != null) {
            form.setUpload(token, url);
        }
    }

    public synchronized void markSubmitted(String invitationId, String submissionId) {
        SecureForm form = forms.get(invitationId);
        if (form != null) {
            // The submission id is set before the status becomes SUBMITTED.
            form.setSubmissionId(submissionId);
            form.setStatus(SecureForm.Status.SUBMITTED);
        }
    }

    public synchronized void clear() {
        forms.clear();
    }
}
