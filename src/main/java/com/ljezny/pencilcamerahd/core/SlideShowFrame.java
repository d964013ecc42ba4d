/*
 * Shows one slide-show photo in an AbsoluteLayout. The bitmap is set off the UI thread, either
 * decoded from a file or handed in by the renderer. showBitmap then posts the view work to the UI
 * thread. Each frame keeps a link to the one before it, and once shown it removes that chain's
 * views. So at most the newest frame stays on the parent.
 */
package com.ljezny.pencilcamerahd.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import java.io.File;

import ws.tellaren.mae5.lib.R;
import ws.tellaren.mae5.ui.KeepAspectRatioResizer;

/**
 * One photo of the slide show in the frame art at x, y, w, h (pixels) on the parent. It is made and
 * filled off the UI thread; showBitmap shows it on the parent's UI thread, fitted to the photo's
 * aspect ratio, and takes the previous frames off the parent.
 */
public class SlideShowFrame {

    AbsoluteLayout parent;
    int x;
    int y;
    int w;
    int h;
    int paddingH;
    int paddingV;
    /**
     * Forms a chain to older frames; showBitmap walks it to the end and clears it.
     */
    SlideShowFrame previous;
    Bitmap bitmap;
    /**
     * Stays null until the posted runnable has run, so only a shown frame has a view to remove.
     */
    ImageView imageView;

    public SlideShowFrame(AbsoluteLayout parent, int x, int y, int w, int h, int paddingH, int paddingV,
                          SlideShowFrame previous) {
        this.parent = parent;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.paddingH = paddingH;
        this.paddingV = paddingV;
        this.previous = previous;
    }

    /**
     * Decodes the photo sampled down by powers of two while it stays at least w wide.
     */
    public void setBitmapFromFile(File f) {
        // The first decode reads only the size into options.outWidth, and the second decodes
        // pixels at the chosen sample size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getPath(), options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubling stops before the sampled width would drop below w. A 4000-pixel-wide photo in a
        // frame with w = 960 gives 2000 then 1000, both kept, while 500 is too small, so
        // inSampleSize is 4 and the decoded width is 1000.
        while (options.outWidth / (options.inSampleSize * 2) >= w) {
            options.inSampleSize *= 2;
        }
        setBitmap(BitmapFactory.decodeFile(f.getPath(), options));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void showBitmap() {
        // Runs on the parent's UI thread, because the caller is a timer or the GL thread and views
        // may only be touched there.
        parent.post(new Runnable() {

            @Override
            public void run() {
                imageView = new ImageView(parent.getContext());
                // The frame art is the background and the padding keeps the photo inside its
                // border. FIT_XY is acceptable because the resizer then brings the view to the
                // photo's aspect ratio.
                imageView.setBackgroundResource(R.drawable.frame);
                imageView.setPadding(paddingH, paddingV, paddingH, paddingV);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageBitmap(bitmap);
                // Added at the full box first, since the resizer starts from the view's current
                // layout params.
                parent.addView(imageView, new AbsoluteLayout.LayoutParams(w, h, x, y));
                // The animated fit of this resizer takes one second, as KeepAspectRatioResizerTest
                // checks, and it is centred on the axis that shrinks.
                new KeepAspectRatioResizer(imageView, true, true, true).stretchAndKeepRatio(bitmap.getWidth(),
                        bitmap.getHeight());
                // A frame that was never shown still holds its own previous one.
                while (previous != null) {
                    parent.removeView(previous.imageView);
                    previous = previous.previous;
                }
            }
        });
    }
}
