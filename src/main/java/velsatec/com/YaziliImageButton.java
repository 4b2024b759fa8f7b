// Stand-in for the missing button art: an ImageButton that writes its contentDescription
// over its placeholder picture, so that the button still says what it does.
package velsatec.com;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

public class YaziliImageButton extends ImageButton {

    private final Paint yazi = new Paint(Paint.ANTI_ALIAS_FLAG);

    public YaziliImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        yazi.setColor(Color.WHITE);
        yazi.setTypeface(Typeface.DEFAULT_BOLD);
        yazi.setTextAlign(Paint.Align.CENTER);
        yazi.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText(getContentDescription().toString(), getWidth() / 2f,
                (getHeight() - yazi.ascent() - yazi.descent()) / 2f, yazi);
    }
}
