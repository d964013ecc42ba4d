/*
 * Base class for absolute-position screens laid out on a 32 by 18 design grid that is scaled to
 * the display's pixel size. Each constructor loads the two button sounds, then calls init to read
 * the display size, createControls so the subclass makes its views, and initLayout so the subclass
 * places them. That order matters: the subclass methods use the scale factors init sets, and
 * initLayout uses the views createControls made. Subclasses place views in design units with
 * addChildAndLayout and get styled text views, edit texts, seek bars and sound-playing image
 * buttons from the factory helpers.
 */
package ws.tellaren.mae5.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import ws.tellaren.mae5.lib.R;

public abstract class LayoutBase extends AbsoluteLayout {
	
	/**
	 * Every x, width and horizontal size is measured out of 32 units; every y, height and text
	 * size out of 18.
	 */
	static  final  float designWidth = 32.0f;
	static  final float designHeight = 18.0f;
	
	float density = 1.0f;
	float currentWidthPx;
	float currentHeightPx;
	
	/**
	 * Shared by all image buttons from createImageButton: down plays on touch down, and up plays
	 * on release.
	 */
	MediaPlayer downPlayer;
	MediaPlayer upPlayer;
	

	public LayoutBase(Context context) {
		super(context);
		downPlayer = MediaPlayer.create(getContext(), R.raw.down);
		upPlayer = MediaPlayer.create(getContext(), R.raw.up);
		this.init();
		this.createControls();
		this.initLayout();
	}

	public LayoutBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		downPlayer = MediaPlayer.create(getContext(), R.raw.down);
		upPlayer = MediaPlayer.create(getContext(), R.raw.up);
		this.init();
		this.createControls();
		this.initLayout();
	}

	public LayoutBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		downPlayer = MediaPlayer.create(getContext(), R.raw.down);
		upPlayer = MediaPlayer.create(getContext(), R.raw.up);
		this.init();
		this.createControls();
		this.initLayout();
	}

	/**
	 * Runs inside the constructor after init, before the subclass's own field initializers and
	 * constructor body.
	 */
	public abstract void createControls();

	
	public void init()
	{
		WindowManager wm = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics ();
		display.getMetrics(outMetrics);
		// Width and height are the display's full pixel size, read once, so the scale stays fixed
		// unless init is called again.
		this.currentWidthPx = display.getWidth();
		this.currentHeightPx = display.getHeight();
		this.density = outMetrics.density;
	}

	public void initLayout()
	{		
	}
	
	
	/**
	 * addView comes first so the layout attaches its own LayoutParams, which are then changed in
	 * place, and the int casts truncate fractions. On a 1280 by 720 display, x 8 and width 16
	 * become 320 and 640 px, and y 0.9 becomes 36 px.
	 */
	public void addChildAndLayout(View v,float x,float y,float w,float h)
	{
		this.addView(v);
		LayoutParams p = (LayoutParams) v.getLayoutParams();
		p.x = (int) resizeH(x);
		p.y = (int) resizeV(y);
		p.width = (int) resizeH(w);
		p.height = (int) resizeV(h);
	}
	
	protected float resizeH(float v) {
		return resize(v, designWidth, currentWidthPx);
	}
	
	protected float resizeV(float v) {
		return resize(v, designHeight, currentHeightPx);
	}

	// scales a value given in design units to actual screen pixels
	protected float resize(float v,float designSize,float currentSizePx) {
		// For example, v 0.7 against a design size of 18 on a 720 px height gives 28 px.
		return (v/designSize)*currentSizePx;
	}
	
	protected CustomSliderView createCustomSeekBar(int backgroundResourceId, int thumbResourceId) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the caller must add it to a layout; its range is fixed at
		// 1 to 100.
		CustomSliderView seekBar = (CustomSliderView) inflater.inflate(R.layout.custom_seekbar, null);
		seekBar.setResourceIds(thumbResourceId, backgroundResourceId);
		seekBar.setRange(1, 100);
		return seekBar;
	}

	protected SeekBar createSeekBar(int backgroundResourceId, int thumbResourceId) {
		SeekBar seekBar = new SeekBar(getContext());
		seekBar.setBackgroundResource(backgroundResourceId);
		Drawable thumb = getContext().getResources().getDrawable(thumbResourceId);
		// The thumb is one design unit square. An empty ColorDrawable as the progress drawable
		// draws no progress track over the background.
		thumb.setBounds(new Rect(0, 0, (int) resizeH(1), (int) resizeV(1)));
		seekBar.setThumb(thumb);
		seekBar.setProgressDrawable(new ColorDrawable());
		seekBar.setThumbOffset(-5);
		seekBar.setMax(100);
		return seekBar;
	}

	public StateListDrawable createStateListDrawablesForButton(
			int normalResourceId, int pressedResourceId) {
		StateListDrawable states = new StateListDrawable();
		// A StateListDrawable uses the first matching entry, so the pressed image covers the
		// pressed, focused and disabled states. The empty state set matches any state, so it must
		// stay last as the fallback.
		states.addState(new int[] { android.R.attr.state_pressed }, getResources()
				.getDrawable(pressedResourceId));
		states.addState(new int[] { android.R.attr.state_focused }, getResources()
				.getDrawable(pressedResourceId));
		states.addState(new int[] { -android.R.attr.state_enabled }, getResources()
				.getDrawable(pressedResourceId));
		states.addState(new int[] {}, getResources().getDrawable(normalResourceId));
		return states;
	}
	
	protected EditText createEditText(int color,float size)
	{
		EditText editText=new EditText(this.getContext());
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		editText.setTextColor(color);
		editText.setBackgroundResource(R.drawable.edittext_bg);
		editText.setTypeface(Typeface.createFromAsset(this.getContext().getAssets(),"Chalkduster.ttf"));
		return editText;
	}
	
	protected ImageButton createImageButton(int normalResourceId,int pressedResourceId)
	{
		ImageButton imageButton = new ImageButton(this.getContext());
		imageButton.setBackgroundResource(normalResourceId);
		imageButton.setBackgroundDrawable(this.createStateListDrawablesForButton(normalResourceId, pressedResourceId));
		imageButton.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the event unconsumed, so the button's normal pressed
				// state and click listeners still run.
				if(event.getAction() == MotionEvent.ACTION_DOWN)
					downPlayer.start();
				else if(event.getAction() == MotionEvent.ACTION_UP)
					upPlayer.start();
				return false;
			}
		});
		return imageButton;
	}
	
	protected TextView createTextView(int color,float alpha,float size)
	{
		TextView textView = new TextView(this.getContext());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		// An AlphaAnimation with zero duration and fillAfter fixes the view's opacity at alpha,
		// such as 0.8, without visible animation. The size is in pixels, so callers pass an
		// already scaled value such as resizeV(0.7f).
		AlphaAnimation aa = new AlphaAnimation(0, alpha);
		aa.setFillAfter(true);
		aa.setDuration(0);
		textView.setAnimation(aa);
		textView.setTextColor(color);
		textView.setTypeface(Typeface.createFromAsset(this.getContext().getAssets(),"Chalkduster.ttf"));
		return textView;
	}
}
