/*
 * One callback per structured-content element kind: button, image, map and text, plus the layout
 * element, padded container and reply list that hold other elements. A renderer implements all
 * seven.
 */
package visitor;

import app.layout.LayoutElement;
import app.layout.PaddedContainer;
import app.layout.ReplyList;
import richmessage.ButtonElement;
import richmessage.ImageElement;
import richmessage.MapElement;
import richmessage.TextElement;

/**
 * Renders structured content, one element kind at a time.
 */
public interface ElementVisitor {
    void visitButton(ButtonElement element);

    void visitImage(ImageElement element);

    void visitMap(MapElement element);

    void visitText(TextElement element);

    void visitLayoutElement(LayoutElement element);

    void visitPaddedContainer(PaddedContainer element);

    void visitReplyList(ReplyList element);
}
