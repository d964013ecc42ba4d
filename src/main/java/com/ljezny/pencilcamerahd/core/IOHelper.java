/*
 * Finds photos in two subfolders of the public DCIM directory and tells whether a file sits in the
 * app's own one. getRandPhotoFile gathers image files from both folders and picks one uniformly at
 * random. The slide show is what calls it.
 */
package com.ljezny.pencilcamerahd.core;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * The photo folders: the DCIM folder's Camera subfolder holds the camera's photos, its mae5
 * subfolder the app's own.
 */
public class IOHelper {

    static final String CAMERA_FOLDER = "Camera";
    static final String OWN_FOLDER = "mae5";

    /**
     * Resolves against the public DCIM directory on each call, so no path is cached.
     */
    static File dcimFolder(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
    }

    /**
     * A random jpg, jpeg or png file of both photo folders, or null when there is none.
     */
    public static File getRandPhotoFile() {
        ArrayList<File> photos = new ArrayList<File>();
        for (String folder : new String[] { CAMERA_FOLDER, OWN_FOLDER }) {
            // listFiles returns null when the folder does not exist or cannot be listed, and that
            // folder is then skipped.
            File[] files = dcimFolder(folder).listFiles();
            if (files == null) {
                continue;
            }
            for (File f : files) {
                // Lowercasing first lets PHOTO.JPG match too. matches needs the whole name to fit,
                // so the extension must come last.
                if (f.isFile() && f.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png)")) {
                    photos.add(f);
                }
            }
        }
        if (photos.isEmpty()) {
            return null;
        }
        // Every photo found in either folder has the same chance. Creating a new Random on each
        // call is enough for one pick.
        return photos.get(new Random().nextInt(photos.size()));
    }

    public static boolean isPencilCameraPhotoFile(File f) {
        // File.equals compares pathnames, so this is true only for a file whose parent is the app
        // folder written as dcimFolder builds it.
        return dcimFolder(OWN_FOLDER).equals(f.getParentFile());
    }
}
