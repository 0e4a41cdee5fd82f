/*
 * Sets the inherited picture field before calling the inherited open(), then draws the returned
 * window's decor view into a bitmap of the same size and saves it as PNG; native graphics mode
 * makes that drawing produce real pixels.
 */
package com.dornerix.mytwin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a user would (README): EditorActivity on the picture named by -Dpicture,
 * with the storage permissions granted, and writes what the screen shows to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartEditor extends EditorActivityTest {

    @Test
    public void start() throws Exception {
        // With no -Dpicture the property is null, and new File(null) throws NullPointerException.
        picture = new File(System.getProperty("picture"));
        View screen = open().getWindow().getDecorView();
        // createBitmap throws when the decor view is still unmeasured and its width or height is
        // zero.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File out = new File("target/screen.png").getAbsoluteFile();
        FileOutputStream stream = new FileOutputStream(out);
        shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        System.out.println("Screen written to " + out);
    }
}
