/*
 * A view animation that moves and resizes a view by rewriting its AbsoluteLayout params on each
 * frame, rather than transforming its drawing. The constructor snapshots the view's current x, y,
 * width and height. applyTransformation then blends each value toward the target by the
 * interpolated time and requests a new layout. The view must sit in an AbsoluteLayout, since its
 * params are cast to that type.
 */
package ws.tellaren.mae5.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsoluteLayout;

public class LayoutParamsAnimation extends Animation {

	View view;
	AbsoluteLayout.LayoutParams targetParams;
	
	/**
	 * Start values, taken at construction rather than when the animation begins.
	 */
	int x;
	int y;
	int width;
	int height;
	
	public LayoutParamsAnimation(View view, AbsoluteLayout.LayoutParams targetParams)
	{
		super();
		this.view = view;
		this.targetParams = targetParams;
		
		x = ((AbsoluteLayout.LayoutParams)(view.getLayoutParams())).x;
		y =((AbsoluteLayout.LayoutParams)(view.getLayoutParams())).y;
		width = view.getLayoutParams().width;
		height = view.getLayoutParams().height;
	}

	/**
	 * Each value moves linearly as interpolatedTime goes from 0 to 1. A width going from 400 to
	 * 200 is 400 + (int)(-200 * 0.5) = 300 at the halfway point.
	 */
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		((AbsoluteLayout.LayoutParams)(view.getLayoutParams())).x = x + (int)( (targetParams.x - x) * interpolatedTime);
		((AbsoluteLayout.LayoutParams)(view.getLayoutParams())).y = y + (int)( (targetParams.y - y) * interpolatedTime);
		view.getLayoutParams().width = width + (int)((targetParams.width-width) * interpolatedTime);
		view.getLayoutParams().height = height + (int)((targetParams.height-height) * interpolatedTime);
		
		// Changing the params alone does not move the view; requestLayout makes the parent lay it
		// out again with the new values.
		view.requestLayout();
		
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
	}

	@Override
	public boolean hasEnded() {
		return super.hasEnded();
	}

	/**
	 * Returning true tells the framework that the animation changes the view's bounds.
	 */
	@Override
	public boolean willChangeBounds() {
		return true;
	}

}
