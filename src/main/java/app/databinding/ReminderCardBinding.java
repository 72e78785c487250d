/*
 * Binds a reminder card: a title, a due date, an expiry time, a progress bar, a set-reminder
 * button and a detail arrow, with the RelativeLayout root doubling as the content layout. There is
 * no inflate method, so callers inflate the card and pass its root to bind. bind looks the
 * children up by ID in a fixed order and throws a NullPointerException naming the first absent
 * one.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormevio.android.dormevio.R;

public final class ReminderCardBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView dateDue;

    @NonNull
    public final ImageView detailArrow;

    /**
     * Same object as getRoot; it is the cast root, not a separate child.
     */
    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final TextView expiryTime;

    @NonNull
    public final ProgressBar reminderProgressBar;

    @NonNull
    public final Button setReminderButton;

    @NonNull
    public final TextView title;

    private ReminderCardBinding(@NonNull RelativeLayout rootView, @NonNull TextView dateDue,
            @NonNull ImageView detailArrow, @NonNull RelativeLayout contentLayout,
            @NonNull TextView expiryTime, @NonNull ProgressBar reminderProgressBar,
            @NonNull Button setReminderButton, @NonNull TextView title) {
        this.rootView = rootView;
        this.dateDue = dateDue;
        this.detailArrow = detailArrow;
        this.contentLayout = contentLayout;
        this.expiryTime = expiryTime;
        this.reminderProgressBar = reminderProgressBar;
        this.setReminderButton = setReminderButton;
        this.title = title;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReminderCardBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run in the order dateDue, detailArrow, expiryTime, progress bar, button,
            // title; the id left in place at a break is the first of these that is absent.
            id = R.id.dateDueTextView;
            TextView dateDue = ViewBindings.findChildViewById(rootView, id);
            if (dateDue == null) {
                break missingId;
            }

            id = R.id.detailArrowButton;
            ImageView detailArrow = ViewBindings.findChildViewById(rootView, id);
            if (detailArrow == null) {
                break missingId;
            }

            // The cast sits between lookups. A non-RelativeLayout root with dateDueTextView or
            // detailArrowButton missing still reports the missing ID. One with both present throws
            // ClassCastException here, before expiryTimeTextView is checked.
            RelativeLayout contentLayout = (RelativeLayout) rootView;

            id = R.id.expiryTimeTextView;
            TextView expiryTime = ViewBindings.findChildViewById(rootView, id);
            if (expiryTime == null) {
                break missingId;
            }

            id = R.id.reminder_progress_bar;
            ProgressBar reminderProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (reminderProgressBar == null) {
                break missingId;
            }

            id = R.id.setReminderButton;
            Button setReminderButton = ViewBindings.findChildViewById(rootView, id);
            if (setReminderButton == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The second cast cannot fail once the one above has succeeded.
            return new ReminderCardBinding((RelativeLayout) rootView, dateDue, detailArrow,
                    contentLayout, expiryTime, reminderProgressBar, setReminderButton, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
