/*
 * Shows a horizontally scrolling strip of sample thumbnails under a "pick a filter..." caption,
 * with one image button per filter known to FilterManager. createControls makes the scroll view,
 * its row container and the caption. initLayout places them, fills the row, and tilts each
 * thumbnail to a random angle with a slow rotate animation. Each button carries its filter index
 * as its tag, and getButtons hands out the list so callers can attach click handling and map a tap
 * back to a filter.
 */
package ws.tellaren.mae5.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.animation.RotateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ljezny.pencilcamerahd.core.FilterManager;

import java.util.ArrayList;
import java.util.Random;

import ws.tellaren.mae5.lib.R;

public class FilterPickerLayout extends LayoutBase {
	

	HorizontalScrollView scrollView;
	ArrayList<ImageButton> buttons;
	LinearLayout container;
	TextView caption;

	public FilterPickerLayout(Context context) {
		super(context);
	}

	public void createControls() 
	{
		scrollView = new HorizontalScrollView(getContext());
		container = new LinearLayout(getContext());
		caption= this.createTextView(Color.BLACK,0.6f,resizeV(1.4f));
		caption.setGravity(Gravity.CENTER);
	}
	
	public void initLayout()
	{
		super.initLayout();
		// The strip spans the full design width and rows 4 to 18, which is the bottom of the
		// 18-unit grid.
		this.addChildAndLayout(scrollView, 0, 4, designWidth, 14);
		this.addChildAndLayout(caption, 8, 0.9f, 16, 3);
		
		caption.setText("pick a filter...");
		caption.setBackgroundResource(R.drawable.picker_background);
		
		scrollView.addView(container);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setHorizontalFadingEdgeEnabled(false);
		scrollView.setVerticalFadingEdgeEnabled(false);
		container.setOrientation(LinearLayout.HORIZONTAL);
		FilterManager fm = new FilterManager();
		buttons = new ArrayList<ImageButton>();
		
		Drawable d = getContext().getResources().getDrawable(R.drawable.frame);
		
		// An empty filter list leaves the row empty.
		for(int i = 0;i < fm.size();i++)
		{
			ImageButton b = new ImageButton(getContext());
			b.setBackgroundDrawable(d);
			// The button is added before its layout params are read, because the LinearLayout
			// supplies them on addView; before that, getLayoutParams returns null.
			container.addView(b);
			// Each thumbnail is 14 by 10.5 design units. The rotation pivot below uses half of
			// each, 7 and 5.25.
			b.getLayoutParams().width = (int) resizeH(14);
			b.getLayoutParams().height =  (int)resizeV(10.5f);
			
			b.setImageResource(fm.get(i).getSampleImageResourceId());
			b.setScaleType(ImageView.ScaleType.FIT_CENTER);
			b.setPadding((int)resizeH(0.5f), (int)resizeH(0.5f), (int)resizeH(0.5f), (int)resizeH(0.5f));
			
			((LinearLayout.LayoutParams)b.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
			
			// random tilt between -20 and +20 degrees around the button's center
			RotateAnimation ra = new RotateAnimation (0,(int) (-20+new Random().nextFloat()*40),(int)resizeH(7),(int)resizeV(5.25f));
			// The int cast keeps whole degrees, dropping the fraction toward zero. With fillAfter,
			// the button stays at its final tilt after the five-second turn.
			ra.setDuration(5000);
			ra.setFillAfter(true);
			b.setAnimation(ra);
			
			// The tag is the filter index, in the same order fm.get uses.
			b.setTag(i);
			buttons.add(b);
			
			
		}
		// WRAP_CONTENT lets the row grow wider than the scroll view so that it can scroll. Its
		// height matches the 14-unit strip.
		container.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
		container.getLayoutParams().height = (int) resizeV(14);
		this.setBackgroundResource(R.drawable.background);
	
	}

	/**
	 * This is null only before initLayout, which the LayoutBase constructor already runs.
	 */
	public ArrayList<ImageButton> getButtons() {
		return buttons;
	}

}
