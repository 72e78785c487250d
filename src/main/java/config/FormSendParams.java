/*
 * An immutable holder: the three values are stored as given, with no checks, and returned
 * unchanged.
 */
package config;

/**
 * What sending a consumer's form needs: the conversation it goes to, and the form's id and
 * template.
 */
public class FormSendParams {
    private final String conversationId;
    private final String formId;
    private final String formTemplate;

    public FormSendParams(String conversationId, String formId, String formTemplate) {
        this.conversationId = conversationId;
        this.formId = formId;
        this.formTemplate = formTemplate;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getFormId() {
        return formId;
    }

    public String getFormTemplate() {
        return formTemplate;
    }
}
