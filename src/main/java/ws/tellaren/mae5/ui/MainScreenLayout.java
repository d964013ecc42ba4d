/*
 * Builds the main camera screen as a grid of views. createControls creates the GL renderer and its
 * recording preview, a filter caption, image buttons, three sliders, two frame images and a bare
 * SurfaceView. initLayout then places each one by design-grid units. The getters hand these views
 * out, so behaviour such as click handling is attached by other code. The frameForegroundVisible
 * flag ties showFrameForeground to hideFrameForegroundAnimated, so a fade-out only runs after a
 * show.
 */
package ws.tellaren.mae5.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import ws.tellaren.mae5.gles20ui.GLES20SurfaceView;
import ws.tellaren.mae5.gles20ui.RecordPreView;
import ws.tellaren.mae5.lib.R;

/**
 * Every control field stays null until createControls runs, and initLayout reads all of them, so
 * createControls must run before initLayout.
 */
public class MainScreenLayout extends LayoutBase {

    RecordPreView recordPreView;

    GLES20SurfaceView rendererView;

    TextView filterName;

    ImageButton aboutButton;
    ImageButton shareButton;

    ImageButton galleryButton;

    ImageButton slideShowButton;

    ImageButton frontCameraButton;

    ImageButton backCameraButton;

    ImageButton cameraButton;
    ImageButton recordButton;
    /**
     * Tracks whether showFrameForeground has run since the last fade. It starts false, so the
     * frame_wait overlay that initLayout adds is not faded by hideFrameForegroundAnimated until
     * showFrameForeground has been called once.
     */
    boolean frameForegroundVisible = false;
    ImageView frameBackground;
    ImageView frameForeground;

    ImageButton acceptButton;
    ImageButton rejectButton;

    ImageButton leftButton;
    ImageButton filterPickerButton;
    ImageButton rightButton;
    ImageButton helpButton;

    CustomSliderView seekBar1;
    CustomSliderView seekBar2;
    CustomSliderView seekBar3;

    ImageButton helpOverlayButton;

    SurfaceView dummySurfaceView;


    public MainScreenLayout(Context context) {
        super(context);
    }

    public MainScreenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainScreenLayout(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void createControls() {
        recordPreView = new RecordPreView(getContext());
        rendererView = new GLES20SurfaceView(getContext());
        // The renderer is given the preview view it records into. That preview is added at the
        // same rectangle in initLayout and starts out INVISIBLE.
        rendererView.setVideoRecordingPreview(recordPreView);

        // The CENTER gravity set on the next line is replaced in initLayout by CENTER_HORIZONTAL |
        // TOP, so the later value is the one that takes effect.
        filterName = createTextView(Color.BLACK, 0.9f, resizeV(0.9f));
        filterName.setGravity(Gravity.CENTER);

        galleryButton = createImageButton(R.drawable.gallery, R.drawable.gallery1);
        slideShowButton = createImageButton(R.drawable.slideshow, R.drawable.slideshow1);

        frontCameraButton = createImageButton(R.drawable.frontcamera, R.drawable.frontcamera1);
        backCameraButton = createImageButton(R.drawable.backcamera, R.drawable.backcamera1);
        cameraButton = createImageButton(R.drawable.camera, R.drawable.camera1);
        recordButton = createImageButton(R.drawable.record, R.drawable.record1);

        acceptButton = createImageButton(R.drawable.check, R.drawable.check1);
        rejectButton = createImageButton(R.drawable.cross, R.drawable.cross1);

        // These three buttons pass the same drawable for both images, unlike the other buttons,
        // which pass a second variant ending in 1.
        helpButton = createImageButton(R.drawable.help, R.drawable.help);
        shareButton = createImageButton(R.drawable.share, R.drawable.share);
        aboutButton = createImageButton(R.drawable.about, R.drawable.about);

        leftButton = createImageButton(R.drawable.up, R.drawable.up1);
        rightButton = createImageButton(R.drawable.down, R.drawable.down1);
        filterPickerButton = createImageButton(R.drawable.list, R.drawable.list1);

        seekBar1 = createCustomSeekBar(R.drawable.slide1, R.drawable.slider);
        seekBar2 = createCustomSeekBar(R.drawable.slide2, R.drawable.slider);
        seekBar3 = createCustomSeekBar(R.drawable.slide3, R.drawable.slider);

        helpOverlayButton = createImageButton(R.drawable.helpoverlay, R.drawable.helpoverlay);

        frameBackground = new ImageView(getContext());
        frameBackground.setBackgroundResource(R.drawable.frame);

        // Sits over the renderer at the same rectangle as frameBackground. Its visibility is
        // driven only through alpha animations in showFrameForeground and
        // hideFrameForegroundAnimated.
        frameForeground = new ImageView(getContext());
        frameForeground.setBackgroundResource(R.drawable.frame_wait);

        // A plain SurfaceView with no renderer attached. Its holder type is set at the end of
        // initLayout.
        dummySurfaceView = new SurfaceView(getContext());


    }

    @Override
    public void initLayout() {
        super.initLayout();
        // Uses the same 3 by 3 cell at (1, 6) as filterPickerButton, which is added later in this
        // method.
        addChildAndLayout(dummySurfaceView, 1, 6, 3, 3);
        addChildAndLayout(filterName, 8.5f, 16, 14, 3);
        addChildAndLayout(helpButton, 0, 0, 1.5f, 1.5f);
        addChildAndLayout(shareButton, 0, 16.5f, 1.5f, 1.5f);
        addChildAndLayout(aboutButton, 30.5f, 0, 1.5f, 1.5f);
        // The frame images cover 20 by 17 units from (4.5, 0). The renderer and preview are inset
        // by 0.5 units on each side: 4.5 + 0.5 = 5, 0 + 0.5 = 0.5, 20 − 1 = 19 and 17 − 1 = 16.
        addChildAndLayout(frameBackground, 4.5f, 0, 20, 17);
        addChildAndLayout(rendererView, 5, .5f, 19, 16);
        addChildAndLayout(recordPreView, 5, .5f, 19, 16);
        addChildAndLayout(frameForeground, 4.5f, 0, 20, 17);
        addChildAndLayout(galleryButton, 25, 1, 3, 3);
        addChildAndLayout(slideShowButton, 28, 1, 3, 3);
        addChildAndLayout(leftButton, 1, 3, 3, 3);
        addChildAndLayout(filterPickerButton, 1, 6, 3, 3);
        addChildAndLayout(rightButton, 1, 9, 3, 3);
        addChildAndLayout(frontCameraButton, 25, 4, 3, 3);
        addChildAndLayout(backCameraButton, 28, 4, 3, 3);
        addChildAndLayout(seekBar1, 25, 8, 6, 1);
        addChildAndLayout(seekBar2, 25, 10, 6, 1);
        addChildAndLayout(seekBar3, 25, 12, 6, 1);
        addChildAndLayout(recordButton, 25, 14, 3, 3);
        addChildAndLayout(cameraButton, 28, 14, 3, 3);
        // Reject and accept share the cells of the record and camera buttons at (25, 14) and (28,
        // 14), so callers should show only one pair at a time.
        addChildAndLayout(rejectButton, 25, 14, 3, 3);
        addChildAndLayout(acceptButton, 28, 14, 3, 3);
        // Starts at origin 0,0 and uses the full designWidth by designHeight, so the help overlay
        // spans the whole design area.
        addChildAndLayout(helpOverlayButton, 0, 0, designWidth, designHeight);


        setBackgroundResource(R.drawable.background);

        filterName.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        filterName.setBackgroundResource(R.drawable.picker_background);

        // Hidden at start. The renderer still holds a reference to it from createControls.
        recordPreView.setVisibility(View.INVISIBLE);

        // Push-buffer surfaces are the type older Android camera previews required. Newer Android
        // versions ignore this setting.
        dummySurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public ImageView getFrameBackground() {
        return frameBackground;
    }

    public ImageView getFrameForeground() {
        return frameForeground;
    }

    public ImageButton getGalleryButton() {
        return galleryButton;
    }

    public ImageButton getSlideShowButton() {
        return slideShowButton;
    }

    public ImageButton getFrontCameraButton() {
        return frontCameraButton;
    }

    public ImageButton getBackCameraButton() {
        return backCameraButton;
    }

    public ImageButton getAcceptButton() {
        return acceptButton;
    }

    public ImageButton getRejectButton() {
        return rejectButton;
    }

    public ImageButton getCameraButton() {
        return cameraButton;
    }

    public ImageButton getRecordButton() {
        return recordButton;
    }

    public ImageButton getHelpButton() {
        return helpButton;
    }

    public ImageButton getHelpOverlayButton() {
        return helpOverlayButton;
    }

    public ImageButton getLeftButton() {
        return leftButton;
    }

    public ImageButton getFilterPickerButton() {
        return filterPickerButton;
    }

    public ImageButton getRightButton() {
        return rightButton;
    }

    public CustomSliderView getSeekBar1() {
        return seekBar1;
    }

    public CustomSliderView getSeekBar2() {
        return seekBar2;
    }

    public CustomSliderView getSeekBar3() {
        return seekBar3;
    }

    public GLES20SurfaceView getRendererView() {
        return rendererView;
    }

    public TextView getFilterName() {
        return filterName;
    }

    public ImageButton getShareButton() {
        return shareButton;
    }

    public ImageButton getAboutButton() {
        return aboutButton;
    }

    public SurfaceView getDummySurfaceView() {
        return dummySurfaceView;
    }

    /**
     * A zero-length 0→1 alpha animation with fillAfter makes the frame fully opaque at once and
     * keeps it that way. It does not check the flag, so repeated calls simply reapply full
     * opacity.
     */
    public void showFrameForeground() {
        frameForegroundVisible = true;
        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        aa.setDuration(0);
        aa.setFillAfter(true);
        frameForeground.startAnimation(aa);
    }

    /**
     * Fades the frame from opaque to transparent over 500 ms and keeps it transparent. The flag
     * check means that a second call, made before another show, does not restart the fade.
     */
    public void hideFrameForegroundAnimated() {
        if (frameForegroundVisible) {
            frameForegroundVisible = false;
            AlphaAnimation aa = new AlphaAnimation(1.0f, 0);
            aa.setDuration(500);
            aa.setFillAfter(true);
            frameForeground.startAnimation(aa);
        }
    }


}
