/*
 * Drives the app in a JVM test: start runs launch, which sets up MainActivity, then screenshot,
 * which draws the decor view into a bitmap and saves it as a PNG file.
 */
package ws.tellaren.mae5.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;

/**
 * The app's start: launches MainActivity under Robolectric, the host, on the 1280x720 landscape
 * display of robolectric.properties and writes the screen to target/screen.png.
 * Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * The host's part: Robolectric's MediaPlayer is given media info, so the button sounds load.
     */
    static MainActivity launch() {
        // Every data source gets the same info, a 60 ms duration and no preparation delay; this
        // must precede setupActivity, which runs the activity's creation.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60, 0));
        return Robolectric.setupActivity(MainActivity.class);
    }

    static void screenshot(MainActivity activity, String file) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // The host leaves the window's drawing time at 0, before the start of the animations that
        // set the texts' alpha.
        ReflectionHelpers.setField(ReflectionHelpers.getField(screen, "mAttachInfo"), "mDrawingTime",
                SystemClock.uptimeMillis());
        // The size comes from the decor view's layout, which setupActivity has already done; a
        // zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws Exception {
        screenshot(launch(), "target/screen.png");
    }
}
