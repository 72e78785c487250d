/*
 * Subclasses supply a name and description and implement onInvoke. Callers use the final invoke,
 * which turns any Exception from onInvoke into a failed Invocation. An Invocation holds the
 * payload, a completed flag and an error. complete marks success, and fail records the error and
 * marks completion.
 */
package remote;

import json.JsonObject;

/**
 * A named command that a tag-management dispatcher invokes with a JSON payload. Subclasses do the
 * work in onInvoke and complete the invocation; a failure completes it with the error.
 */
public abstract class CommandModule {

    private final String commandName;
    private final String description;

    protected CommandModule(String commandName, String description) {
        this.commandName = commandName;
        this.description = description;
    }

    public String getCommandName() {
        return commandName;
    }

    public String getDescription() {
        return description;
    }

    protected abstract void onInvoke(Invocation invocation) throws Exception;

    /**
     * Being final, invoke keeps the catch for every subclass. An onInvoke that returns without
     * calling complete leaves the invocation incomplete, with no error.
     */
    public final void invoke(Invocation invocation) {
        try {
            onInvoke(invocation);
        } catch (Exception e) {
            invocation.fail(e);
        }
    }

    /** One call of a command: its payload and whether, and how, it ended. */
    public static class Invocation {
        private final JsonObject payload;
        private boolean completed;
        private Exception error;

        public Invocation(JsonObject payload) {
            this.payload = payload;
        }

        public JsonObject getPayload() {
            return payload;
        }

        public void complete() {
            completed = true;
        }

        /**
         * Package-private, so only code in this package, such as invoke, can fail an invocation.
         */
        void fail(Exception e) {
            error = e;
            completed = true;
        }

        public boolean isCompleted() {
            return completed;
        }

        public Exception getError() {
            return error;
        }
    }
}
