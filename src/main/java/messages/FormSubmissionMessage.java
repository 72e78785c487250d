/*
 * Carries a form id and a submission id, read from JSON or given directly, and writes them into a
 * fresh JSON object under the keys the JSON constructor reads.
 */
package messages;

import org.json.JSONException;

import json.JsonObject;

/**
 * The consumer's submission of a secure form.
 */
public class FormSubmissionMessage extends MessageContent {
    private final String formId;
    private final String submissionId;

    public FormSubmissionMessage(JsonObject json) {
        formId = json.optString("formId");
        submissionId = json.optString("submissionId");
    }

    public FormSubmissionMessage(String formId, String submissionId) {
        this.formId = formId;
        this.submissionId = submissionId;
    }

    public String getFormId() {
        return formId;
    }

    public String getSubmissionId() {
        return submissionId;
    }

    @Override
    public Object getMessage() {
        // If a put throws, the later key is missing from the object, which is still returned.
        JsonObject json = new JsonObject();
        try {
            json.put("formId", formId);
            json.put("submissionId", submissionId);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
