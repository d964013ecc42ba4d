/*
 * Runs a photo slideshow while active. activate starts a java.util.Timer that picks a random photo
 * file every 5000 ms, beginning immediately. Pencil-camera photos are loaded straight into a new
 * SlideShowFrame as a bitmap. Any other photo is drawn through the GL surface with a randomly
 * chosen filter into a new frame. Each new frame receives the previous currentFrame. deactivate
 * stops the timer.
 */
package ws.tellaren.mae5.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.ljezny.pencilcamerahd.core.IOHelper;
import com.ljezny.pencilcamerahd.core.SlideShowFrame;

import java.io.File;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import ws.tellaren.mae5.gles20ui.GLES20SurfaceView;
import ws.tellaren.mae5.lib.R;

public class SlideShowLayout extends LayoutBase {
    GLES20SurfaceView surfaceView;
    TextView caption;
    /**
     * Non-null only between activate and deactivate. deactivate does not check it, so calling
     * deactivate without an earlier activate throws a NullPointerException.
     */
    Timer timer;
    SlideShowFrame currentFrame = null;


    public SlideShowLayout(Context context) {
        super(context);
    }

    @Override
    public void createControls() {

        surfaceView = new GLES20SurfaceView(getContext());
        setBackgroundResource(R.drawable.background);

        caption = createTextView(Color.BLACK, 1f, resizeV(1.4f));
        caption.setGravity(Gravity.CENTER);


    }

    @Override
    public void initLayout() {
        super.initLayout();
        addChildAndLayout(surfaceView, 9, 2, 14, 1);
        addChildAndLayout(caption, 8, .9f, 16, 3);

        caption.setText("get inspired");

        caption.setBackgroundResource(R.drawable.picker_background);

    }

    public void activate() {
        timer = new Timer();

        final TimerTask nextPhotoTask = new TimerTask() {

            @Override
            public void run() {

                // Runs on the Timer's background thread, not the UI thread. A null file skips this
                // tick.
                File f = IOHelper.getRandPhotoFile();
                if (f != null) {
                    if (IOHelper.isPencilCameraPhotoFile(f)) {
                        // The frame rectangle is 24 by 14 design units at (4, 2), converted to
                        // pixels through resizeH and resizeV.
                        currentFrame = new SlideShowFrame(SlideShowLayout.this, (int) resizeH(4), (int) resizeV(2), (int) resizeH(24), (int) resizeV(14), (int) resizeH(.5f), (int) resizeH(.5f), currentFrame);
                        currentFrame.setBitmapFromFile(f);
                        currentFrame.showBitmap();
                    } else {
                        surfaceView.setStaticImageTextureProvider(f, (int) resizeH(24));

                        // nextInt(size) picks a filter index from 0 to size − 1. With zero filters
                        // it throws IllegalArgumentException.
                        surfaceView.setFilter(new Random().nextInt(surfaceView.getFilterManager().size()));
                        currentFrame = new SlideShowFrame(SlideShowLayout.this, (int) resizeH(4), (int) resizeV(2), (int) resizeH(24), (int) resizeV(14), (int) resizeH(.5f), (int) resizeH(.5f), currentFrame);
                        surfaceView.registerRenderToSlideShowFrame(currentFrame);
                        surfaceView.requestRender();
                    }
                }
            }

        };
        timer.scheduleAtFixedRate(nextPhotoTask, 0, 5000);
    }

    /**
     * cancel stops future runs, and purge then drops the cancelled task from the queue.
     */
    public void deactivate() {
        timer.cancel();

        timer.purge();
        timer = null;

    }

}
