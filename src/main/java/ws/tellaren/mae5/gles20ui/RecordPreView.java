/*
 * An empty View that GLES20SurfaceView accepts as its recording preview; it has no behaviour of
 * its own.
 */
package ws.tellaren.mae5.gles20ui;

import android.content.Context;
import android.view.View;

/**
 * The video recording preview that the renderer is handed. Recording is no job of this project, so
 * it draws nothing.
 */
public class RecordPreView extends View {

    public RecordPreView(Context context) {
        super(context);
    }
}
