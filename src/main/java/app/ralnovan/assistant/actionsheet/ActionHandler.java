package app.ralnovan.assistant.actionsheet;

/**
 * Called when an action of an {@link ActionSheet} is tapped; the sheet is already dismissed.
 */
public interface ActionHandler {

    void onActionClicked(ActionSheet actionSheet, AlertAction action);
}
