/*
 * Walks a structured-content element tree using the visitor pattern and builds a plain Android
 * view for each node. build saves the current parent and calls accept, which dispatches to the
 * matching visit method that stores its view in built. build then restores the parent and attaches
 * the view to it. Container visits call addChildren, which makes their new group the parent while
 * each child is built, so children land in the right group at any depth. Tappable elements get a
 * click listener that runs their actions in order.
 */
package app.elements;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import action.BaseAction;
import action.ClickAction;
import app.items.Item;
import app.items.LinkItem;
import app.items.LocationItem;
import app.items.TextItem;
import app.layout.ElementContainer;
import app.layout.LayoutElement;
import app.layout.PaddedContainer;
import app.layout.ReplyList;
import app.preview.ImageLoader;
import richmessage.ButtonElement;
import richmessage.ImageElement;
import richmessage.MapElement;
import richmessage.TextElement;
import richmessage.TextStyle;
import visitor.ElementVisitor;

/**
 * Builds the views of a structured-content message. A tap on a button, image or map runs its
 * actions: a link or a place opens, a text is published through the listener.
 */
public class ElementViewBuilder implements ElementVisitor {

    /**
     * Sends the text a "publishText" action carries as the consumer's message.
     */
    public interface PublishTextListener {
        void onPublishText(String text);
    }

    private final Context context;
    private final PublishTextListener publishTextListener;
    /**
     * The group that the next built view is added to. It is null at the top of a tree, so there
     * build returns the view without attaching it.
     */
    private ViewGroup parent;
    /**
     * Set by each visit method and read by build right after accept, so it is only meaningful
     * until the next element is visited.
     */
    private View built;

    public ElementViewBuilder(Context context, PublishTextListener publishTextListener) {
        this.context = context;
        this.publishTextListener = publishTextListener;
    }

    /**
     * The view of an element and all it holds.
     */
    public View build(BaseAction element) {
        // build remembers the enclosing group, visits the element with no parent set, then
        // restores that group and adds the result to it, so each view is attached exactly once.
        ViewGroup outer = parent;
        parent = null;
        element.accept(this);
        parent = outer;
        if (outer != null) {
            outer.addView(built);
        }
        return built;
    }

    /**
     * The view of the element last visited.
     */
    public View getView() {
        return built;
    }

    /**
     * Loads an image element's picture into its view.
     */
    protected void loadImage(ImageView image, String url) {
        // Protected so that a subclass can change how pictures load. It is called while the image
        // view is still detached.
        ImageLoader.with(context).load(url).into(image);
    }

    @Override
    public void visitButton(ButtonElement element) {
        Button button = new Button(context);
        button.setText(element.getTitle());
        applyStyle(button, element.getStyle());
        onClickRunActions(button, element);
        built = button;
    }

    @Override
    public void visitImage(ImageElement element) {
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        image.setContentDescription(element.getTooltip());
        loadImage(image, element.getUrl());
        onClickRunActions(image, element);
        built = image;
    }

    @Override
    public void visitMap(final MapElement element) {
        TextView map = new TextView(context);
        map.setText(element.getLatitude() + ", " + element.getLongitude());
        // A tap opens a geo: uri built from the coordinates, such as geo:51.5,-0.12 for latitude
        // 51.5 and longitude -0.12. The label shows the same pair separated by a comma and a
        // space.
        map.setOnClickListener(v -> open(Uri.parse("geo:" + element.getLatitude() + "," + element.getLongitude())));
        built = map;
    }

    @Override
    public void visitText(TextElement element) {
        TextView text = new TextView(context);
        text.setText(element.getText());
        applyStyle(text, element.getStyle());
        built = text;
    }

    @Override
    public void visitLayoutElement(LayoutElement element) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(element.isVertical() ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        built = addChildren(layout, element);
    }

    @Override
    public void visitPaddedContainer(PaddedContainer element) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Padding is applied on the left and right only, so the first and last children are inset
        // from the edges of the scrolling row.
        row.setPadding(element.getPadding(), 0, element.getPadding(), 0);
        HorizontalScrollView carousel = new HorizontalScrollView(context);
        // A HorizontalScrollView takes a single child, so the padded row is added to it as one
        // unit and scrolls as a carousel.
        carousel.addView(addChildren(row, element));
        built = carousel;
    }

    @Override
    public void visitReplyList(ReplyList element) {
        LinearLayout replies = new LinearLayout(context);
        replies.setOrientation(LinearLayout.HORIZONTAL);
        built = addChildren(replies, element);
    }

    private View addChildren(ViewGroup group, ElementContainer container) {
        // Makes this group the attach target while its children are built and restores the
        // previous target afterwards, so nesting unwinds correctly and later siblings attach to
        // the right group.
        ViewGroup outer = parent;
        parent = group;
        for (BaseAction child : container.getElements()) {
            build(child);
        }
        parent = outer;
        return group;
    }

    private void applyStyle(TextView view, TextStyle style) {
        // A null color leaves the view's default, so only colors the style actually sets are
        // applied.
        if (style.getColor() != null) {
            view.setTextColor(style.getColor());
        }
        if (style.getBackgroundColor() != null) {
            view.setBackgroundColor(style.getBackgroundColor());
        }
        // The flags are ORed together. With both set this gives BOLD|ITALIC, which is 1|2 = 3
        // (BOLD_ITALIC), and with neither it gives 0 (NORMAL).
        int typeface = (style.isBold() ? Typeface.BOLD : 0) | (style.isItalic() ? Typeface.ITALIC : 0);
        // Passing the view's current typeface keeps its font family and changes only the style.
        view.setTypeface(view.getTypeface(), typeface);
    }

    private void onClickRunActions(View view, final ClickAction element) {
        final List<Item> actions = element.getActions();
        // With a null or empty list, no listener is attached and a tap does nothing.
        if (actions == null || actions.isEmpty()) {
            return;
        }
        view.setOnClickListener(v -> {
            for (Item action : actions) {
                run(action);
            }
        });
    }

    private void run(Item action) {
        // Only links, places and texts have an effect. Any other item kind, or a text when no
        // listener was given, is ignored.
        if (action instanceof LinkItem) {
            open(Uri.parse(((LinkItem) action).getUri()));
        } else if (action instanceof LocationItem) {
            LocationItem place = (LocationItem) action;
            open(Uri.parse("geo:" + place.getLatitude() + "," + place.getLongitude()));
        } else if (action instanceof TextItem && publishTextListener != null) {
            publishTextListener.onPublishText(((TextItem) action).getText());
        }
    }

    private void open(Uri uri) {
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not an Activity,
        // such as an application context.
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
