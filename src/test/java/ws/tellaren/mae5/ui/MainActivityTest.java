/*
 * Robolectric tests that drive the main activity with native graphics. They cover the main
 * screen's grid layout at 1280 x 720, the help overlay, the about screen's link intents, picking a
 * filter, the wait frame's fades, pressed button art and sounds, the slider's touch mapping and
 * the control factories. Each test launches a fresh activity through StartApp.launch and drives
 * views with clicks, dispatched touch events and the main looper's clock. It then checks bounds,
 * text, intents or players.
 */
package ws.tellaren.mae5.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import ws.tellaren.mae5.lib.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    MainActivity activity;
    MainScreenLayout main;

    @Before
    public void start() {
        activity = StartApp.launch();
        main = activity.mainScreen;
    }

    View content() {
        // The first child of the content frame is the view most recently given to setContentView.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    // One grid unit is 1280 / 32 = 720 / 18 = 40 pixels.
    static void assertCell(View v, float x, float y, float w, float h) {
        // The cast truncates, so 1.5 units give 60 pixels and 30.5 units give 1220.
        assertEquals((int) (x * 40), v.getLeft());
        assertEquals((int) (y * 40), v.getTop());
        assertEquals((int) (w * 40), v.getWidth());
        assertEquals((int) (h * 40), v.getHeight());
    }

    static void touch(View v, int action, float x) {
        // Down and event times are 0 and y is fixed at 10; only the action and x vary between
        // calls.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
    }

    @Test
    public void mainScreenFillsTheDisplayOnItsGrid() {
        assertSame(main, content());
        // 32 by 18 units is the full 1280 x 720 display.
        assertCell(main, 0, 0, 32, 18);
        assertCell(main.getHelpButton(), 0, 0, 1.5f, 1.5f);
        assertCell(main.getAboutButton(), 30.5f, 0, 1.5f, 1.5f);
        assertCell(main.getFrameBackground(), 4.5f, 0, 20, 17);
        // The renderer sits half a unit inside the frame background on every side.
        assertCell(main.getRendererView(), 5, .5f, 19, 16);
        assertCell(main.getSeekBar3(), 25, 12, 6, 1);
        assertCell(main.getAcceptButton(), 28, 14, 3, 3);
        // The label reads pencil because onCreate selects filter 0.
        assertEquals("pencil", main.getFilterName().getText().toString());
    }

    @Test
    public void helpOverlayHidesOnTapAndHelpShowsIt() {
        // The overlay shows on start.
        assertEquals(View.VISIBLE, main.getHelpOverlayButton().getVisibility());
        main.getHelpOverlayButton().performClick();
        assertEquals(View.GONE, main.getHelpOverlayButton().getVisibility());
        main.getHelpButton().performClick();
        assertEquals(View.VISIBLE, main.getHelpOverlayButton().getVisibility());
    }

    @Test
    public void aboutLinksStartTheirPagesAndBackReturns() {
        main.getAboutButton().performClick();
        AboutLayout about = (AboutLayout) content();
        assertEquals("about us", about.caption.getText().toString());

        // The data each button's intent must carry, listed in the same order as the buttons.
        String[] pages = { "https://www.facebook.com/000000000000000", "http://www.studio.example",
                "mailto:contact@studio.example", "market://details?id=com.example.nearbyphotos",
                "market://details?id=com.urbandroid.sleep" };
        ImageButton[] buttons = { about.facebookButton, about.webButton, about.emailButton,
                about.nearbyWallpapersButton, about.sleepAsAndroidButton };
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].performClick();
            // Each click must have started exactly one activity, which is read back here.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(pages[i], intent.getDataString());
            if (buttons[i] == about.emailButton) {
                // Only the e-mail intent carries a subject and a body, and both are checked.
                assertEquals("AppIdIs2101", intent.getStringExtra(Intent.EXTRA_SUBJECT));
                assertEquals("Hi, i love AppIdIs2101, but ...", intent.getStringExtra(Intent.EXTRA_TEXT));
            }
        }
        // With no store app to take them, the app links do nothing.
        shadowOf(activity.getApplication()).checkActivities(true);
        about.nearbyWallpapersButton.performClick();
        about.sleepAsAndroidButton.performClick();

        // Back from the about screen returns to the same main screen object.
        activity.onBackPressed();
        assertSame(main, content());
    }

    @Test
    public void pickedFilterGoesToTheRendererAndLabel() {
        main.getFilterPickerButton().performClick();
        FilterPickerLayout picker = (FilterPickerLayout) content();
        // The picker makes one button per filter in the renderer's manager.
        assertEquals(main.getRendererView().getFilterManager().size(), picker.getButtons().size());

        picker.getButtons().get(2).performClick();
        assertSame(main, content());
        // The button at position 2 carries index 2, which reaches both the renderer and the label.
        assertEquals(2, main.getRendererView().getFilter());
        assertEquals("grey", main.getFilterName().getText().toString());

        main.getFilterPickerButton().performClick();
        // Leaving the picker with back keeps the filter chosen before.
        activity.onBackPressed();
        assertSame(main, content());
        assertEquals(2, main.getRendererView().getFilter());
    }

    @Test
    public void waitFrameShowsAtOnceAndFadesOutOnce() {
        main.showFrameForeground();
        // Showing is immediate: the animation set has a duration of 0.
        assertEquals(0, main.getFrameForeground().getAnimation().getDuration());
        main.hideFrameForegroundAnimated();
        Animation fade = main.getFrameForeground().getAnimation();
        // Hiding fades over 500 ms.
        assertEquals(500, fade.getDuration());
        main.hideFrameForegroundAnimated();
        // A second hide while fading keeps the running animation instead of starting a new one.
        assertSame(fade, main.getFrameForeground().getAnimation());
    }

    @Test
    public void pressedButtonShowsItsArtAndPlaysDownThenUp() {
        ImageButton camera = main.getCameraButton();
        main.getHelpOverlayButton().performClick();
        // The background's current state drawable before any press, used later to tell pressed art
        // from normal art.
        Drawable normal = camera.getBackground().getCurrent();

        touch(camera, MotionEvent.ACTION_DOWN, 10);
        // The down sound starts on the touch itself, and the up sound has not played yet.
        assertTrue(main.downPlayer.isPlaying());
        assertTrue(!main.upPlayer.isPlaying());
        // The press shows once the tap timeout has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNotSame(normal, camera.getBackground().getCurrent());

        touch(camera, MotionEvent.ACTION_UP, 10);
        // The up sound starts on release.
        assertTrue(main.upPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // After release the background returns to the very drawable it showed before the press.
        assertSame(normal, camera.getBackground().getCurrent());
    }

    @Test
    public void sliderFollowsTheFingerWithinOneToHundred() {
        CustomSliderView slider = main.getSeekBar1();
        // A starting value of 1 means the slider's range begins at 1.
        assertEquals(1, slider.getValue());
        // 240 wide and 40 high: the thumb's centre runs from 20 to 220.
        touch(slider, MotionEvent.ACTION_DOWN, 120);
        // Down and move map the same way: (120 - 20) / 200 = 0.5, and 1 + round(0.5 * 99) = 1 +
        // round(49.5) = 51.
        touch(slider, MotionEvent.ACTION_MOVE, 120);
        assertEquals(51, slider.getValue());
        // x = 500 gives (500 - 20) / 200 = 2.4, which is clamped to 1, so the value is 100.
        touch(slider, MotionEvent.ACTION_MOVE, 500);
        assertEquals(100, slider.getValue());
        // An up event moves the value too: -50 gives -0.35, clamped to 0, so the value is 1.
        touch(slider, MotionEvent.ACTION_UP, -50);
        assertEquals(1, slider.getValue());
    }

    @Test
    public void controlFactoriesUseTheGivenColourSizeFontAndArt() {
        TextView text = main.createTextView(Color.RED, 0.8f, 30);
        EditText edit = main.createEditText(Color.BLUE, 20);
        for (TextView t : new TextView[] { text, edit }) {
            // Both factories set a typeface other than the default one.
            assertNotEquals(Typeface.DEFAULT, t.getTypeface());
        }
        assertEquals(Color.RED, text.getCurrentTextColor());
        // getTextSize is in pixels, so the size passed in is used as pixels.
        assertEquals(30, text.getTextSize(), 0);
        assertEquals(Color.BLUE, edit.getCurrentTextColor());
        assertEquals(20, edit.getTextSize(), 0);
        assertNotNull(edit.getBackground());

        SeekBar seekBar = main.createSeekBar(R.drawable.slide1, R.drawable.slider);
        assertEquals(100, seekBar.getMax());
        // The thumb is one grid unit, 40 pixels, wide.
        assertEquals(40, seekBar.getThumb().getBounds().width());
        // The custom slider from the factory starts at 1, the bottom of its range.
        assertEquals(1, main.createCustomSeekBar(R.drawable.slide1, R.drawable.slider).getValue());
    }
}
