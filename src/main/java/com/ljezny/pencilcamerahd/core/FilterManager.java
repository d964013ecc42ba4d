/*
 * Builds the app's filter list once, each entry a shader assembled from shared GLSL pieces. HEADER
 * declares the renderer's uniforms and a lum helper, and SKETCH adds a Sobel edge pass. The list
 * index is the only key between the picker, the renderer and the label. Inserting or reordering
 * entries therefore changes which filter every stored index means.
 */
package com.ljezny.pencilcamerahd.core;

import java.util.ArrayList;

import ws.tellaren.mae5.lib.R;

/**
 * The app's filters in a fixed order; the filter picker's button tags and the renderer's
 * setFilter use their index.
 */
public class FilterManager {

    // uTexture is the photo, uTexel the size of one of its pixels in texture coordinates.
    static final String HEADER = "precision mediump float;\n"
            + "uniform sampler2D uTexture;\n"
            + "uniform vec2 uTexel;\n"
            + "varying vec2 vTexCoord;\n"
            + "float lum(float dx, float dy) {\n"
            + "  return dot(texture2D(uTexture, vTexCoord + vec2(dx, dy) * uTexel).rgb, vec3(0.299, 0.587, 0.114));\n"
            + "}\n";

    // Sobel edges of the luminance, dark strokes on white paper.
    static final String SKETCH = "float sketch() {\n"
            + "  float gx = lum(1.0, -1.0) + 2.0 * lum(1.0, 0.0) + lum(1.0, 1.0)"
            + " - lum(-1.0, -1.0) - 2.0 * lum(-1.0, 0.0) - lum(-1.0, 1.0);\n"
            + "  float gy = lum(-1.0, 1.0) + 2.0 * lum(0.0, 1.0) + lum(1.0, 1.0)"
            + " - lum(-1.0, -1.0) - 2.0 * lum(0.0, -1.0) - lum(1.0, -1.0);\n"
            + "  return 1.0 - clamp(length(vec2(gx, gy)) * 1.5, 0.0, 1.0);\n"
            + "}\n";

    /**
     * Index 0 is what MainActivity selects at start, and index 2 is the grey filter the tests
     * pick.
     */
    ArrayList<Filter> filters = new ArrayList<Filter>();

    public FilterManager() {
        // Flat areas give gx = gy = 0, so sketch() returns 1.0 (white paper). A gradient of length
        // 0.5 gives 1 - 0.75 = 0.25, a dark stroke, and lengths of 2/3 or more are clamped to
        // black.
        filters.add(new Filter("pencil", R.drawable.filter_pencil, HEADER + SKETCH
                + "void main() { gl_FragColor = vec4(vec3(sketch()), 1.0); }\n"));
        // Multiplying the photo's colour by sketch() keeps the colour on paper and darkens it only
        // along edges.
        filters.add(new Filter("colour pencil", R.drawable.filter_color_pencil, HEADER + SKETCH
                + "void main() { gl_FragColor = vec4(texture2D(uTexture, vTexCoord).rgb * sketch(), 1.0); }\n"));
        // Needs no SKETCH because it samples only the centre pixel, weighted to luma with the
        // 0.299, 0.587, 0.114 factors in lum.
        filters.add(new Filter("grey", R.drawable.filter_grey, HEADER
                + "void main() { gl_FragColor = vec4(vec3(lum(0.0, 0.0)), 1.0); }\n"));
    }

    /**
     * The picker makes one button per filter, so this count sets how many it shows.
     */
    public int size() {
        return filters.size();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to size() - 1, which includes a bad
     * picker tag.
     */
    public Filter get(int i) {
        return filters.get(i);
    }
}
