/*
 * Runs a fixed chain of session setup tasks one after another and reports the outcome to a single
 * callback. The constructor fills the queue. Each execute call either reports success or schedules
 * the head task, which is tagged with the session id and started. A task's success calls execute
 * again, so the queue drains strictly in the order it was filled. The first task that fails logs
 * its type, passes its cause to the callback's error method, and no later task is started.
 */
package app.chat.command;

import app.logging.Logger;
import app.messaging.controller.MessagingManager;
import app.messaging.controller.Task2;
import app.preview.ThreadUtils;

import java.util.LinkedList;

import app.tasks.GetAgentUserTask;
import app.tasks.GetClockTask;
import app.tasks.GetConsumerUserTask;
import app.tasks.GetDialogTask;
import app.tasks.GetUmsTask;
import app.tasks.SendVoiceTask;
import app.tasks.SubscribeConversationsTask;
import app.tasks.Task;
import app.tasks.TaskListener;

import core.Callback2;
import app.task.Command;

public class InitAmsSessionCommand implements Command {
    protected final MessagingManager services;
    protected Callback2<Object, Throwable> callback;
    /**
     * Tasks not yet started. The head is removed before it runs, so the size counts only the tasks
     * still waiting.
     */
    protected LinkedList<Task> pendingCommands = new LinkedList<>();
    protected String sessionId;


    public InitAmsSessionCommand(MessagingManager services, String sessionId, Callback2<Object, Throwable> callback) {
        this.services = services;
        this.sessionId = sessionId;
        this.callback = callback;
        initCommandQueue();
    }


    private void runNextCommand() {
        // removeFirst throws on an empty list; execute checks the size before scheduling this, so
        // this method is only reached through execute.
        Task task = pendingCommands.removeFirst();
        task.setSessionId(sessionId);
        task.setTaskListener(new TaskListener() {
            @Override
            public void onTaskSuccess() {
                // Re-entering execute starts the next task or, after the last of the seven,
                // reports success with a null result.
                execute();
            }

            @Override
            public void onTaskError(final Task2 type, final Throwable cause) {
                Logger.instance.debug("InitAmsSessionCommand", type.name() + " failed");
                callback.onError(cause);
            }
        });
        task.execute();
    }

    /**
     * The order of the adds is the run order, from the clock task first to the agent user task
     * last. This runs from the constructor, so an override runs before any subclass field
     * initializers.
     */
    protected void initCommandQueue() {
        pendingCommands.add(new GetClockTask(services));
        pendingCommands.add(new GetDialogTask(services));
        pendingCommands.add(new GetUmsTask(services));
        pendingCommands.add(new GetConsumerUserTask(services));
        pendingCommands.add(new SendVoiceTask(services));
        pendingCommands.add(new SubscribeConversationsTask(services));
        pendingCommands.add(new GetAgentUserTask(services));
    }

    @Override
    public void execute() {
        if (pendingCommands.size() == 0) {
            callback.onSuccess(null);
            return;
        }
        // The next task runs on the main thread, posted there when called from any other thread.
        ThreadUtils.runOnUiThread(() -> runNextCommand());
    }
}
