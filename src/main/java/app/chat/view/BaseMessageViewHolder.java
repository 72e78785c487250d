package app.chat.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A message in the conversation list; what a screen reader says for it is kept up to date.
 */
public abstract class BaseMessageViewHolder extends RecyclerView.ViewHolder {

    public BaseMessageViewHolder(View itemView) {
        super(itemView);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public void setAccessibilityText(String text) {
        itemView.setContentDescription(text);
    }

    public abstract void refreshAccessibilityLabel();
}
