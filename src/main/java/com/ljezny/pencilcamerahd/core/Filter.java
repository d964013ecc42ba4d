/*
 * Holds one filter as plain data: its label name, the drawable id of its picker sample, and the
 * fragment shader source that the renderer compiles when the filter is selected.
 */
package com.ljezny.pencilcamerahd.core;

/**
 * A look that the renderer draws the photo texture through: an OpenGL ES 2.0 fragment shader,
 * with the name shown in the filter label and a sample image for the filter picker.
 */
public class Filter {

    String name;
    int sampleImageResourceId;
    /**
     * Complete GLSL source, shared header included, which is linked with the renderer's vertex
     * shader.
     */
    String fragmentShader;

    public Filter(String name, int sampleImageResourceId, String fragmentShader) {
        this.name = name;
        this.sampleImageResourceId = sampleImageResourceId;
        this.fragmentShader = fragmentShader;
    }

    public String getName() {
        return name;
    }

    public int getSampleImageResourceId() {
        return sampleImageResourceId;
    }

    public String getFragmentShader() {
        return fragmentShader;
    }
}
