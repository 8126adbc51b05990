package app.ralnovan.assistant.actionsheet;

/**
 * One entry of an {@link ActionSheet}: its style (0 normal, 1 cancel), title, handler and a tag
 * that tells the handler which entry was tapped.
 */
public class AlertAction {

    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_CANCEL = 1;

    private final int style;
    private final String title;
    private final ActionHandler handler;
    private int tag;

    public AlertAction(int style, String title, ActionHandler handler) {
        this.style = style;
        this.title = title;
        this.handler = handler;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    int getStyle() {
        return style;
    }

    String getTitle() {
        return title;
    }

    ActionHandler getHandler() {
        return handler;
    }
}
