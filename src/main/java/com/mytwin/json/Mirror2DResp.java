package com.mytwin.json;

import java.util.List;

/**
 * Gson shape of res/raw/mirror.json: a list of mirrors, each with an orientation and the X/Y
 * rotations (degrees) of its images.
 */
public class Mirror2DResp {
    public List<Mirror> mirrors;

    public static class Mirror {
        public int orientation;
        public List<Image> images;
    }

    public static class Image {
        public float x, y;
    }
}
