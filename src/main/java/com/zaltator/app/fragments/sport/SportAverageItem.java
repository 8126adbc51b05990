/*
 * A vertical LinearLayout that inflates a layout with an image and two text views, shows a value
 * and a total in them, and can take all three from XML attributes.
 */
package com.zaltator.app.fragments.sport;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylatec.ctfit.R;

public class SportAverageItem extends LinearLayout {

    /**
     * setTitleDrawable sets its background, not a text.
     */
    private ImageView mTitleImageView   ;
    private TextView mValueTextView     ;
    private TextView mTotalTextView     ;

    public SportAverageItem(Context context) {
        super(context);
        initWithAttrs(context, null);
    }

    public SportAverageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithAttrs(context, attrs);
    }

    /**
     * Both constructors call this. inflate adds the layout's children to this view, so the
     * findViewById calls after it can find them. A view built in code passes null attrs and keeps
     * the layout's own content until the setters are called.
     */
    private void initWithAttrs(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);

        inflate(context, R.layout.item_sport_average, this);

        mTitleImageView = findViewById(R.id.sportAverageItem_textView_title);
        mValueTextView = findViewById(R.id.sportAverageItem_textView_average);
        mTotalTextView = findViewById(R.id.sportAverageItem_textView_total);

        // Only an XML-declared view has attrs, so only it reads the styleable.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SportAverageItem);
            // Styled attributes: 0 = title drawable, 1 = total text, 2 = value text
            setTitleDrawable(typedArray.getDrawable(0));

            setValue(typedArray.getString(2));

            setTotal(typedArray.getString(1));
            // The TypedArray must not be read after recycle, so every read comes before it.
            typedArray.recycle();
        }
    }

    public void setTitle(CharSequence title) {

    }

    public void setTitleDrawable(Drawable drawable){
        mTitleImageView.setBackground(drawable);
    }

    /**
     * The null check lets a missing text view be ignored. A null value, as getString returns for
     * an unset attribute, is passed to setText as it is.
     */
    public void setValue(String value) {
        if(mValueTextView != null) {
            mValueTextView.setText(value);
        }
    }

    /**
     * GONE also frees the view's layout space. setTotal still changes the text afterwards, but it
     * stays hidden.
     */
    public void hideTotalTV(){
        if(mTotalTextView!=null){
            mTotalTextView.setVisibility(GONE);
        }
    }

    public void setTotal(String total) {
        if(mTotalTextView != null) {
            mTotalTextView.setText(total);
        }
    }
}
