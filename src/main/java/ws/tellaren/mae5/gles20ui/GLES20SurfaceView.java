/*
 * Draws the current photo texture through one filter's fragment shader on the GL thread. Other
 * threads only leave requests in volatile fields: a filter index with a render request, a scaled
 * bitmap, or a frame to fill. On each frame the renderer relinks the program if the index changed,
 * uploads any waiting bitmap, renders offscreen for any waiting frame, and last draws to the
 * screen. An offscreen copy therefore always uses the newest filter and image, at the texture's
 * size rather than the view's.
 */
package ws.tellaren.mae5.gles20ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import com.ljezny.pencilcamerahd.core.FilterManager;
import com.ljezny.pencilcamerahd.core.SlideShowFrame;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws its texture through the selected filter of its FilterManager with OpenGL ES 2.0, only when
 * a render is requested. For the slide show it renders a photo into an offscreen framebuffer and
 * hands the pixels read back to a SlideShowFrame.
 */
public class GLES20SurfaceView extends GLSurfaceView {

    /**
     * Passes clip-space positions and texture coordinates through unchanged. Its vTexCoord varying
     * must match the one that FilterManager.HEADER declares.
     */
    static final String VERTEX_SHADER = "attribute vec4 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "  vTexCoord = aTexCoord;\n"
            + "}\n";

    /**
     * Each view has its own list, and the index in filter refers to it.
     */
    FilterManager filterManager = new FilterManager();
    RecordPreView videoRecordingPreview;

    // Set on the UI or timer thread, taken by the GL thread on its next frame.
    volatile int filter = 0;
    /**
     * Holds a bitmap until the GL thread uploads it and sets the field back to null.
     */
    volatile Bitmap staticImage;
    /**
     * Holds a frame until the GL thread fills it and sets the field back to null.
     */
    volatile SlideShowFrame slideShowFrame;

    public GLES20SurfaceView(Context context) {
        super(context);
        // GLSurfaceView needs the client version set before setRenderer, or it makes an OpenGL ES
        // 1 context that cannot run these shaders.
        setEGLContextClientVersion(2);
        setRenderer(new FilterRenderer());
        // Frames are drawn only on requestRender or a surface change, never continuously.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void setVideoRecordingPreview(RecordPreView preview) {
        videoRecordingPreview = preview;
    }

    public FilterManager getFilterManager() {
        return filterManager;
    }

    public int getFilter() {
        return filter;
    }

    public void setFilter(int filter) {
        this.filter = filter;
        // Only wakes the GL thread; onDrawFrame relinks the program there because GL calls must
        // run on that thread.
        requestRender();
    }

    /**
     * The photo, scaled to the given width, becomes the texture on the next frame drawn.
     */
    public void setStaticImageTextureProvider(File f, int width) {
        // Nothing asks for a render here, so the image waits until some other request or surface
        // change draws a frame.
        Bitmap b = BitmapFactory.decodeFile(f.getPath());
        // Keeps the aspect ratio with integer math: a 4000 x 3000 photo at width 800 becomes 3000
        // * 800 / 4000 = 600 high.
        staticImage = Bitmap.createScaledBitmap(b, width, b.getHeight() * width / b.getWidth(), true);
    }

    /**
     * The next frame drawn is also rendered at the texture's size, read back and shown in the frame.
     */
    public void registerRenderToSlideShowFrame(SlideShowFrame frame) {
        // Like the static image, this waits for the next frame drawn, and the GL thread then calls
        // setBitmap and showBitmap on it.
        slideShowFrame = frame;
    }

    class FilterRenderer implements Renderer {

        // x, y, s, t of a strip of two triangles covering the viewport; t runs down like a
        // bitmap's rows.
        final FloatBuffer quad = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer().put(new float[] { -1, -1, 0, 1, 1, -1, 1, 1, -1, 1, 0, 0, 1, 1, 1, 0 });
        /**
         * The linked program, valid only for the index in programFilter.
         */
        int program;
        /**
         * Set to -1 on a new context so the first frame always builds a program, since no filter
         * index is -1.
         */
        int programFilter;
        int[] texture = new int[1];
        /**
         * Size of the last uploaded bitmap. It sets uTexel and the offscreen target's size, and
         * stays 0 until an image arrives.
         */
        int textureWidth;
        int textureHeight;
        int viewWidth;
        int viewHeight;

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // A new context has no program or texture yet.
            programFilter = -1;
            // Created once per context and reused for every upload. A lost context re-runs this
            // method.
            GLES20.glGenTextures(1, texture, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
            // Linear filtering without mipmaps and clamp-to-edge wrapping are what OpenGL ES 2.0
            // requires for non-power-of-two textures. Clamping also makes Sobel samples past the
            // border repeat the edge pixels.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // The on-screen draw uses this size; only the offscreen pass uses the texture's size.
            viewWidth = width;
            viewHeight = height;
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            // Reads the volatile index once per frame and relinks only when it differs, so setting
            // the same filter again costs no rebuild.
            if (programFilter != filter) {
                programFilter = filter;
                // OpenGL ignores deleting program 0, so the first frame after context creation
                // passes through here harmlessly.
                GLES20.glDeleteProgram(program);
                program = createProgram(filterManager.get(programFilter).getFragmentShader());
            }
            // A local copy makes the null check and the upload use the same bitmap, even if
            // another thread writes the field meanwhile.
            Bitmap image = staticImage;
            if (image != null) {
                staticImage = null;
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
                // The texture takes its format and size from the bitmap and replaces the previous
                // contents.
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, image, 0);
                textureWidth = image.getWidth();
                textureHeight = image.getHeight();
            }
            SlideShowFrame frame = slideShowFrame;
            if (frame != null) {
                slideShowFrame = null;
                // Runs before the screen draw with the program and texture just prepared.
                // showBitmap only posts, so the GL thread does not wait on the UI.
                frame.setBitmap(renderOffscreen(textureWidth, textureHeight));
                frame.showBitmap();
            }
            // Runs after any offscreen pass has rebound the default framebuffer, so it reaches the
            // screen.
            draw(viewWidth, viewHeight);
        }

        /**
         * Renders once into a temporary RGBA texture of the given size, reads it back, and deletes
         * both GL objects before returning a top-down ARGB_8888 bitmap.
         */
        Bitmap renderOffscreen(int width, int height) {
            int[] framebuffer = new int[1];
            int[] target = new int[1];
            GLES20.glGenFramebuffers(1, framebuffer, 0);
            GLES20.glGenTextures(1, target, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, target[0]);
            // A null pixel pointer only allocates storage. This binding replaces texture[0] on the
            // unit, and draw rebinds texture[0] before sampling.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, target[0], 0);
            // The viewport matches the target, so one output pixel lands on each texel and uTexel
            // steps stay one pixel apart.
            draw(width, height);
            // Four bytes per pixel, so 800 x 600 needs 1,920,000 bytes.
            ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
            // Rebinding the default framebuffer is required; without it the following screen draw
            // would go into the deleted offscreen target.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glDeleteFramebuffers(1, framebuffer, 0);
            GLES20.glDeleteTextures(1, target, 0);
            Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The RGBA bytes read back match ARGB_8888's in-memory R, G, B, A byte order, so they
            // are copied without conversion.
            b.copyPixelsFromBuffer(pixels);
            // The rows read back start at the bottom.
            Matrix flip = new Matrix();
            flip.preScale(1, -1);
            // preScale(1, -1) mirrors the rows, so the top of the photo ends up at row 0.
            return Bitmap.createBitmap(b, 0, 0, width, height, flip, false);
        }

        /**
         * Shared by the screen pass and the offscreen pass. Only the viewport size differs between
         * them; program, texture and quad are the same.
         */
        void draw(int width, int height) {
            GLES20.glViewport(0, 0, width, height);
            GLES20.glClearColor(0, 0, 0, 1);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glUseProgram(program);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
            // The sampler reads texture unit 0, the unit made active and bound just above.
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
            // One texel in texture coordinates: a width of 800 gives 0.00125, so lum(1.0, 0.0)
            // samples exactly the next pixel to the right.
            GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uTexel"), 1f / textureWidth,
                    1f / textureHeight);
            int position = GLES20.glGetAttribLocation(program, "aPosition");
            int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
            quad.position(0);
            // The stride is 16 bytes, four floats per vertex; the position is the first two of
            // them.
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
            GLES20.glEnableVertexAttribArray(position);
            // Starting two floats in, the same stride reads s and t from every vertex.
            quad.position(2);
            GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
            GLES20.glEnableVertexAttribArray(texCoord);
            // Four strip vertices make two triangles covering the whole viewport.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }

        /**
         * Every filter shares the one vertex shader; only the fragment source changes between
         * programs.
         */
        int createProgram(String fragmentShader) {
            int p = GLES20.glCreateProgram();
            GLES20.glAttachShader(p, compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
            GLES20.glAttachShader(p, compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
            GLES20.glLinkProgram(p);
            return p;
        }

        /**
         * Returns the shader handle as soon as compilation has been issued.
         */
        int compileShader(int type, String source) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            return shader;
        }
    }
}
