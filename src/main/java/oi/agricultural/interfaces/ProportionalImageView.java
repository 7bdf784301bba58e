/*
 * Sizes an image view to the width it is offered and a height that keeps the drawable's aspect
 * ratio, and falls back to normal image view measurement when no drawable is set.
 */
package oi.agricultural.interfaces;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ProportionalImageView extends AppCompatImageView {

	public ProportionalImageView(Context context) {
		super(context);
	}

	public ProportionalImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProportionalImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		if (d != null) {
			// keep the drawable's aspect ratio at the given width
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// For example, a 200 by 100 drawable offered a width of 600 measures 600 by 300;
			// integer division drops any fraction.
			int height = width * d.getIntrinsicHeight() / d.getIntrinsicWidth();
			setMeasuredDimension(width, height);
		} else
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
