/*
 * Builds an about screen on the LayoutBase design grid: a caption, a description, three contact
 * buttons, and two promotion rows that each pair a store-opening button with a text.
 * createControls makes the views and wires each button to start an activity through an intent.
 * initLayout, which LayoutBase runs after it, places the views and sets their texts and the screen
 * background. Sizes and positions are given in design units, and LayoutBase scales them to the
 * display.
 */
package ws.tellaren.mae5.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.net.URISyntaxException;

import ws.tellaren.mae5.lib.R;

public class AboutLayout extends LayoutBase {

	public AboutLayout(Context context) {
		super(context);
	}

	/**
	 * These fields are assigned only in createControls, which runs inside the LayoutBase
	 * constructor. They must carry no initializer, because an initializer would run after that
	 * constructor and reset them to null.
	 */
	TextView caption;
	TextView textView;
	TextView otherProjectsTextView;

	ImageButton facebookButton;
	ImageButton webButton;
	ImageButton emailButton;

	ImageButton nearbyWallpapersButton;
	TextView nearbyWallpapersTextView;

	ImageButton sleepAsAndroidButton;
	TextView sleepAsAndroidTextView;

	public void createControls() {

		// Text sizes are vertical design units turned into pixels. On a 720 px tall screen the
		// caption gets 1.2 / 18 * 720 = 48 px and the body texts get 0.7 / 18 * 720 = 28 px. The
		// 0.8 is the opacity LayoutBase fixes each text at.
		caption = this.createTextView(Color.BLACK, 0.8f, resizeV(1.2f));
		textView = this.createTextView(Color.WHITE, 0.8f, resizeV(0.7f));

		otherProjectsTextView = this.createTextView(Color.WHITE, 0.8f,
				resizeV(0.7f));

		// Each image button takes a normal and a pressed drawable. LayoutBase combines them into a
		// state list and adds the touch sounds.
		nearbyWallpapersButton = this.createImageButton(R.drawable.nearbyphotos,R.drawable.nearbyphotos1);
		nearbyWallpapersTextView = this.createTextView(Color.WHITE, 0.8f,
				resizeV(0.7f));

		sleepAsAndroidButton = this.createImageButton(R.drawable.sleeping,R.drawable.sleeping1);
		sleepAsAndroidTextView = this.createTextView(Color.WHITE, 0.8f,
				resizeV(0.7f));

		facebookButton = this.createImageButton(R.drawable.fb,R.drawable.fb1);
		webButton = this.createImageButton(R.drawable.web,R.drawable.web1);
		emailButton = this.createImageButton(R.drawable.mail,R.drawable.mail1);

		facebookButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any failure to start the activity, such as no app able to view the page, is
				// printed, and the tap does nothing.
				try {
					getContext().startActivity(getOpenFacebookIntent(getContext()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		emailButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// An ACTION_VIEW on a mailto URI lets a mail app take the address, with
					// subject and body prefilled through the standard extras.
					Intent emailIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("mailto:contact@studio.example"));
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, "AppIdIs2101");
					emailIntent.putExtra(Intent.EXTRA_TEXT,
							"Hi, i love AppIdIs2101, but ...");

					getContext().startActivity(emailIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		webButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the website in whatever app handles web URLs.
				Intent i = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://www.studio.example"));
				getContext().startActivity(i);

			}
		});

		nearbyWallpapersButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Intent.getIntent parses the URI string into an intent; a malformed URI, or no
					// store app to take it, does nothing.
					getContext().startActivity(Intent.getIntent("market://details?id=com.example.nearbyphotos"));
				} catch (URISyntaxException | ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});

		sleepAsAndroidButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Uses the same store-page pattern as the button above, for another app's
					// listing.
					getContext().startActivity(Intent.getIntent("market://details?id=com.urbandroid.sleep"));
				} catch (URISyntaxException | ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Builds a plain ACTION_VIEW intent for a fixed social page URL, handled like any link.
	 */
	public static Intent getOpenFacebookIntent(Context context) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/000000000000000"));
	}

	@Override
	public void initLayout() {
		// This runs after createControls in the LayoutBase constructor, so every field used here
		// is already set.
		super.initLayout();

		// Arguments are x, y, width and height on the 32 by 18 design grid. The caption starts at
		// 8 and is 16 wide, leaving 8 units on each side, so it is centered.
		this.addChildAndLayout(caption, 8, 0.9f, 16, 3);
		this.addChildAndLayout(textView, 2, 5, 12, 8);

		// The right column starts at x 15, just past the description, which ends at 2 + 12 = 14.
		// Each promotion text sits right of its 4-unit button and runs from 19 to 31.
		this.addChildAndLayout(otherProjectsTextView, 15, 5, 14, 3);
		this.addChildAndLayout(nearbyWallpapersButton, 15, 8, 4, 4);
		this.addChildAndLayout(nearbyWallpapersTextView, 19, 8, 12, 4);
		this.addChildAndLayout(sleepAsAndroidButton, 15, 13, 4, 4);
		this.addChildAndLayout(sleepAsAndroidTextView, 19, 13, 12, 4);

		// The three contact buttons sit side by side under the description, each 4 units wide, at
		// x 2, 6 and 10.
		this.addChildAndLayout(facebookButton, 2, 13, 4, 4);
		this.addChildAndLayout(webButton, 6, 13, 4, 4);
		this.addChildAndLayout(emailButton, 10, 13, 4, 4);

		caption.setText("about us");
		caption.setBackgroundResource(R.drawable.picker_background);
		caption.setGravity(Gravity.CENTER);

		textView.setText("AppIdIs2101 was developed by Alex Doe and designed by Sam Roe. Visit us on web, facebook or feel free to contact us by mail.");
		otherProjectsTextView.setText("Try other ours and friends apps too:");
		nearbyWallpapersTextView
				.setText("Amazing geolocation live wallpaper called Nearby photos");
		sleepAsAndroidTextView
				.setText("Tired after waking up? Try Sleep as Android to enjoy great mornings.");

		this.setBackgroundResource(R.drawable.background);

	}

}
