/*
 * Tracks one secure form from the agent's invitation to its submission. The invitation, form,
 * dialog, event and title are fixed when it is made. The status starts at READY and changes only
 * through setStatus. The submission id, the upload token and the form address stay null until
 * setSubmissionId and setUpload fill them.
 */
package config;

/**
 * A secure form an agent sent: its invitation and form, the dialog and message it came in, its title, and
 * once the server gives an upload token, the address the consumer fills it in at.
 */
public class SecureForm {

    public enum Status {
        READY, VIEWED, SUBMITTED, ERROR, ABORTED
    }

    private final String invitationId;
    private final String formId;
    private final String dialogId;
    private final String eventId;
    private final String title;
    private String submissionId;
    private String token;
    private String formUrl;
    /**
     * READY from creation, before any view or submission.
     */
    private Status status = Status.READY;

    public SecureForm(String invitationId, String formId, String dialogId, String eventId, String title) {
        this.invitationId = invitationId;
        this.formId = formId;
        this.dialogId = dialogId;
        this.eventId = eventId;
        this.title = title;
    }

    public String getInvitationId() {
        return invitationId;
    }

    /** The form the invitation is for, which its upload token is asked for. */
    public String getFormId() {
        return formId;
    }

    public String getDialogId() {
        return dialogId;
    }

    public String getEventId() {
        return eventId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Null until setSubmissionId is called.
     */
    public String getSubmissionId() {
        return submissionId;
    }

    public void setSubmissionId(String submissionId) {
        this.submissionId = submissionId;
    }

    public String getFormUrl() {
        return formUrl;
    }

    /** Keeps the upload token and the address of the form that takes it. */
    public void setUpload(String token, String formUrl) {
        this.token = token;
        this.formUrl = formUrl;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
