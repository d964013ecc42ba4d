/*
 * Runs the app as one activity that swaps its content view between screens. currentScreen
 * remembers which one is showing so that back can decide what to do. The main screen is built once
 * and reused, while the about, picker and slide show screens are built anew on each open. Picking
 * a filter updates the renderer and the label together through selectFilter.
 */
package ws.tellaren.mae5.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

/**
 * Shows the main screen and switches to the about, filter picker and slide show screens; back
 * returns from them to the main screen.
 */
public class MainActivity extends Activity {

    MainScreenLayout mainScreen;
    /**
     * Compared by reference in onBackPressed, so it must be set through showScreen.
     */
    View currentScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainScreen = new MainScreenLayout(this);
        // The main screen must exist first; this sets filter 0 and its label before the screen is
        // shown.
        selectFilter(0);
        showScreen(mainScreen);

        mainScreen.getHelpOverlayButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The overlay hides itself on a tap, and the help button shows it again.
                v.setVisibility(View.GONE);
            }
        });
        mainScreen.getHelpButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mainScreen.getHelpOverlayButton().setVisibility(View.VISIBLE);
            }
        });
        mainScreen.getAboutButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showScreen(new AboutLayout(MainActivity.this));
            }
        });
        mainScreen.getFilterPickerButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker is rebuilt on each open, so its listeners are attached every time.
                FilterPickerLayout picker = new FilterPickerLayout(MainActivity.this);
                for (ImageButton b : picker.getButtons()) {
                    b.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Each button's tag is its filter index as an Integer, which is the
                            // index into FilterManager.
                            selectFilter((Integer) v.getTag());
                            showScreen(mainScreen);
                        }
                    });
                }
                showScreen(picker);
            }
        });
        mainScreen.getSlideShowButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SlideShowLayout slideShow = new SlideShowLayout(MainActivity.this);
                // The slide show goes on screen before activate starts it, so the frames it posts
                // have a parent in the window.
                showScreen(slideShow);
                slideShow.activate();
            }
        });
    }

    void selectFilter(int i) {
        mainScreen.getRendererView().setFilter(i);
        // The label always comes from the same FilterManager the renderer uses, so the name and
        // the look stay in step.
        mainScreen.getFilterName().setText(mainScreen.getRendererView().getFilterManager().get(i).getName());
    }

    void showScreen(View screen) {
        currentScreen = screen;
        setContentView(screen);
    }

    @Override
    public void onBackPressed() {
        // Only from the main screen does back do the default, which leaves the activity.
        if (currentScreen == mainScreen) {
            super.onBackPressed();
            return;
        }
        // Deactivating stops the slide show, so no frame is posted to a layout that is no longer
        // shown.
        if (currentScreen instanceof SlideShowLayout) {
            ((SlideShowLayout) currentScreen).deactivate();
        }
        showScreen(mainScreen);
    }
}
