/*
 * Binds a list screen: a ConstraintLayout root with a text view for the offline or empty state, a
 * progress view, a RecyclerView and a toolbar. Both inflate overloads funnel into bind. bind
 * resolves the four children by id in order and either returns the filled binding or throws,
 * naming the first id it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.AAFestivalsProgressView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ServiceReminderListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Filled from R.id.offline_or_empty_text_view; the field drops the View suffix of the
   * constructor parameter.
   */
  @NonNull
  public final TextView offlineOrEmptyText;

  @NonNull
  public final AAFestivalsProgressView progressBar;

  @NonNull
  public final RecyclerView serviceReminderRecyclerView;

  @NonNull
  public final MaterialToolbar toolBar;

  private ServiceReminderListBinding(@NonNull ConstraintLayout root,
      @NonNull TextView offlineOrEmptyTextView,
      @NonNull AAFestivalsProgressView progressBar,
      @NonNull RecyclerView serviceReminderRecyclerView, @NonNull MaterialToolbar toolBar) {
    this.root = root;
    this.offlineOrEmptyText = offlineOrEmptyTextView;
    this.progressBar = progressBar;
    this.serviceReminderRecyclerView = serviceReminderRecyclerView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and stays detached until
   * the caller adds it.
   */
  @NonNull
  public static ServiceReminderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceReminderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false because with true the inflater would return parent instead of the
    // inflated root, and bind needs the root. Attaching, if requested, happens through addView.
    View root = inflater.inflate(R.layout.activity_home_service_reminder_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceReminderListBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.offline_or_empty_text_view;
      TextView offlineOrEmptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (offlineOrEmptyTextView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      AAFestivalsProgressView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.service_reminder_recycler_view;
      RecyclerView serviceReminderRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (serviceReminderRecyclerView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      // tool_bar is read as a MaterialToolbar in this layout; a view of another class under that
      // id causes a ClassCastException here.
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ServiceReminderListBinding((ConstraintLayout) rootView, offlineOrEmptyTextView,
          progressBar, serviceReminderRecyclerView, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
