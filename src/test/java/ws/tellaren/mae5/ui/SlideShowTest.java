/*
 * Robolectric tests of the slide show and the photo folder helpers on the emulated external
 * storage. Frames arrive off the UI thread, so nextFrame sleeps in real time and idles the main
 * looper until a new ImageView appears. It then idles past the one-second fit. The tests check the
 * fitted bounds, that a new frame replaces the old one, that back stops the show, and what
 * IOHelper finds.
 */
package ws.tellaren.mae5.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.ljezny.pencilcamerahd.core.IOHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideShowTest {

    /**
     * Writes a blank PNG of the given size as photo.png in the named DCIM subfolder, creating the
     * folder if needed.
     */
    static File photo(String folder, int width, int height) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folder);
        dir.mkdirs();
        File f = new File(dir, "photo.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The frame after the given one, once the timer has shown it and its fit has run. */
    static View nextFrame(SlideShowLayout show, View previous) throws Exception {
        // Up to 140 tries of 50 ms, about seven seconds, for the show's background work to post a
        // frame.
        for (int i = 0; i < 140; i++) {
            Thread.sleep(50);
            // Runs the posted showBitmap, which is what adds the ImageView.
            shadowOf(Looper.getMainLooper()).idle();
            View last = show.getChildAt(show.getChildCount() - 1);
            if (last instanceof ImageView && last != previous) {
                // 1100 ms covers the resizer's 1000 ms animation, so the returned view has its
                // final bounds.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
                return last;
            }
        }
        // Null means no new frame appeared within the time allowed.
        return null;
    }

    @Test
    public void ownPhotosShowFittedOneAfterAnotherUntilBack() throws Exception {
        // The only photo found is this one, so every frame shows it.
        photo("mae5", 300, 600);
        MainActivity activity = StartApp.launch();
        activity.mainScreen.getSlideShowButton().performClick();
        SlideShowLayout show = (SlideShowLayout) activity.currentScreen;

        View first = nextFrame(show, null);
        // 1:2 in the frame of 960 x 560 at 160, 80: 280 wide, centred.
        assertEquals(500, first.getLeft());
        assertEquals(80, first.getTop());
        assertEquals(280, first.getWidth());
        assertEquals(560, first.getHeight());

        View second = nextFrame(show, first);
        // Showing the second frame removed the first frame's view from the layout.
        assertNull(first.getParent());
        assertSame(show, second.getParent());

        activity.onBackPressed();
        assertSame(activity.mainScreen, activity.currentScreen);
        // After back the show is deactivated, so no further frame arrives.
        assertNull(nextFrame(show, second));
    }

    @Test
    public void photoFoldersGiveNoneOrACameraPhoto() throws Exception {
        // Null requires both DCIM folders to hold no image file when the test starts.
        assertNull(IOHelper.getRandPhotoFile());
        File camera = photo("Camera", 40, 30);
        // With one photo in the camera folder, the random pick can only be that photo.
        assertEquals(camera, IOHelper.getRandPhotoFile());
        // Its parent is the camera folder, not the app's own folder.
        assertFalse(IOHelper.isPencilCameraPhotoFile(camera));
    }
}
