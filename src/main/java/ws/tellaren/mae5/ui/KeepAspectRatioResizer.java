/*
 * Fits a view inside its original AbsoluteLayout box at a requested aspect ratio, optionally
 * centering it and optionally animating the change. getBestSize does the fitting math,
 * stretchAndKeepRatioInternal applies the result to the view's layout params, and
 * stretchAndKeepRatio defers that work to the view's message queue. The first resize records the
 * view's params, and every later resize starts from that record.
 */
package ws.tellaren.mae5.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;

import com.ljezny.pencilcamerahd.core.Size;
import com.ljezny.pencilcamerahd.core.Utils;

public class KeepAspectRatioResizer {

	View view;
	boolean animated;
	/**
	 * centerH shifts x when the width shrinks; centerV shifts y when the height shrinks.
	 */
	boolean centerH; 
	boolean centerV;
	/**
	 * Set on the first resize and never overwritten afterwards, so repeated resizes do not
	 * compound.
	 */
	AbsoluteLayout.LayoutParams originalParams = null;
	
	public KeepAspectRatioResizer(View view, boolean animated, boolean centerH, boolean centerV)
	{
		this.view = view;
		this.animated =animated;
		this.centerH = centerH;
		this.centerV = centerV;
	}
	
	/**
	 * Najde v rámci velikosti targetMaxSize nejvetši velikost o ty udrzuje pomer stran
	 */
	public static Size getBestSize(Size targetMaxSize,Size size)
	{
		Size result = new Size(targetMaxSize.width, targetMaxSize.height);
		// Cross-multiplying compares aspect ratios without division; the test is true when size is
		// narrower than the target, so the height stays and the width shrinks. With target 400x200
		// and size 100x100, 20000 < 40000, so width = 400 * 1 / 2 = 200, giving 200x200. With size
		// 400x100, the else branch gives height = 200 * 0.25 / 0.5 = 100.
		if(size.width * targetMaxSize.height < targetMaxSize.width * size.height)
		{
			float ratio = size.width / (float) size.height;
			float orig_ratio = targetMaxSize.width / (float) targetMaxSize.height;
			result.width = (int)(targetMaxSize.width * ratio / orig_ratio);
		}
		else
		{
			float ratio = size.height / (float) size.width;
			float orig_ratio = targetMaxSize.height / (float) targetMaxSize.width;
			result.height = (int) (targetMaxSize.height * ratio / orig_ratio);
		}
		return result;
		
	}
	
	public void stretchAndKeepRatioInternal(final int w, final int h) {
		if(originalParams == null)
		{
			originalParams = Utils.cloneLayoutParams((AbsoluteLayout.LayoutParams) view.getLayoutParams());
		}
		
		// A fresh copy is edited so that originalParams stays untouched.
		AbsoluteLayout.LayoutParams newParams = Utils.cloneLayoutParams(originalParams);
		
		Size bestSize = KeepAspectRatioResizer.getBestSize(new Size(originalParams.width, originalParams.height), new Size(w, h));
		newParams.width = bestSize.width;
		newParams.height = bestSize.height;
		
		// The same test as in getBestSize picks the axis that shrank. For example, x 0 with width
		// 400 shrunk to 200 gives x = 0 + 200 / 2 = 100.
		if(w * originalParams.height < originalParams.width * h)
		{
			if(centerH)
			{
				newParams.x = originalParams.x + (originalParams.width - newParams.width)/2;
			}
		}
		else
		{
			if(centerV)
			{
				newParams.y = originalParams.y + (originalParams.height - newParams.height)/2;
			}
		}
		
		if(!animated)
		{
			view.setLayoutParams(newParams);
		}
		else
		{
			// The animation takes the view's current params as its start and moves them to
			// newParams over one second.
			final Animation ani = new LayoutParamsAnimation(view, newParams);
			ani.setDuration(1000);
			view.startAnimation(ani);
		}
	}
	
	public void stretchAndKeepRatio(final int w,final int h) {
		// Posting runs the resize later from the view's UI thread queue instead of within the
		// caller.
		view.post(new Runnable() {
			
			@Override
			public void run() {
				stretchAndKeepRatioInternal(w, h);
				
			}
		});
		
	}
	
}
