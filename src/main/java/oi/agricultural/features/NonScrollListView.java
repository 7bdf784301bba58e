/*
 * Makes a ListView measure to the full height of all its rows, so the list never scrolls itself
 * and an enclosing scroll container can scroll it with the rest of the screen.
 */
package oi.agricultural.features;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class NonScrollListView extends ListView {

	public NonScrollListView(Context context) {
		super(context);
	}

	public NonScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NonScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// measure at the full content height so the list itself never scrolls
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
													 MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 is the largest size that fits in the 30 bits a MeasureSpec keeps
		// beside its mode bits, and AT_MOST lets the list grow to all its rows.
		super.onMeasure(widthMeasureSpec, expandSpec);
		ViewGroup.LayoutParams params = getLayoutParams();
		// Writes the measured height into the layout params so later layout passes keep the full
		// content height; the view must already have layout params here.
		params.height = getMeasuredHeight();
	}
}
