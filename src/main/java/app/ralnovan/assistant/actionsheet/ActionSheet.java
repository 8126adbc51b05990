package app.ralnovan.assistant.actionsheet;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain action sheet: a dialog that lists the normal actions in the order they were added, with
 * the cancel-style action as its negative button. A tap dismisses the dialog and calls the
 * action's handler.
 */
public class ActionSheet {

    private final Context mContext;
    private final List<AlertAction> mActions = new ArrayList<>();
    private AlertAction mCancelAction;

    public ActionSheet(Context context) {
        this.mContext = context;
    }

    public void addAlertAction(AlertAction action) {
        if (action.getStyle() == AlertAction.STYLE_CANCEL) {
            mCancelAction = action;
        } else {
            mActions.add(action);
        }
    }

    /**
     * @param cancelable whether the back key and a touch outside the sheet close it without
     *                   calling any handler
     */
    public void show(boolean cancelable) {
        CharSequence[] titles = new CharSequence[mActions.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = mActions.get(i).getTitle();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setItems(titles, (dialog, which) -> onClicked(mActions.get(which)))
                .setCancelable(cancelable);
        if (mCancelAction != null) {
            builder.setNegativeButton(mCancelAction.getTitle(), (dialog, which) -> onClicked(mCancelAction));
        }
        builder.show();
    }

    private void onClicked(AlertAction action) {
        if (action.getHandler() != null) {
            action.getHandler().onActionClicked(this, action);
        }
    }
}
