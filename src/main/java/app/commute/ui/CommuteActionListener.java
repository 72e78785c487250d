/*
 * Callback through which a commute row asks its host to set or edit that item.
 */
package app.commute.ui;

public interface CommuteActionListener {
    void onSetCommute(CommuteItem item);
    void onEditCommute(CommuteItem item);
}
