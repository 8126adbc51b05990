package app.ralnovan.assistant.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A bar across the top of a screen with a title and a button on the right.
 */
public class NavigationBar extends LinearLayout {

    private static final int BACKGROUND_COLOR = 0xFF215FA8;

    private final TextView mTitleView;
    private final ImageButton mRightButton;

    public NavigationBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(BACKGROUND_COLOR);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);

        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(mTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        mRightButton = new ImageButton(context);
        mRightButton.setBackgroundColor(Color.TRANSPARENT);
        mRightButton.setVisibility(GONE);
        addView(mRightButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(int resId) {
        mTitleView.setText(resId);
    }

    /**
     * The right button shows once it has a drawable.
     */
    public void setRightButtonDrawable(Drawable drawable) {
        mRightButton.setImageDrawable(drawable);
        mRightButton.setVisibility(drawable != null ? VISIBLE : GONE);
    }

    public void setRightButtonOnClickListener(View.OnClickListener listener) {
        mRightButton.setOnClickListener(listener);
    }

    /**
     * When true the status bar above takes the bar's colour, so the two read as one.
     */
    public void setFillStatusBar(boolean fill) {
        if (fill && getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().setStatusBarColor(BACKGROUND_COLOR);
        }
    }
}
