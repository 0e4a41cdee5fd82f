package com.dornerix.mytwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mytwin.customviews.ClipArtView;
import com.mytwin.customviews.TextArtView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorActivityTest {
    EditorActivity activity;
    File picture;

    @Before
    public void writePicture() throws Exception {
        // 120x80: left half red, right half blue, so a flipped view shows blue on its left.
        Bitmap bmp = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        new Canvas(bmp).drawColor(Color.RED);
        for (int y = 0; y < 80; y++)
            for (int x = 60; x < 120; x++)
                bmp.setPixel(x, y, Color.BLUE);
        picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        FileOutputStream out = new FileOutputStream(picture);
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    @After
    public void destroyImageLoader() {
        ImageLoader.getInstance().destroy();
    }

    /** Opens the editor as a gallery's "Edit" does, and waits for the picture and the menu lists. */
    EditorActivity open() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(Intent.ACTION_EDIT, Uri.fromFile(picture));
        activity = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        waitFor(() -> activity.openedBMP != null && activity.subMenuUnselItemsAdjust != null);
        idle();
        return activity;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Opens menu `tag` from the bottom strip and taps sub-menu item p with a finger. */
    void pick(int tag, int p) throws Exception {
        menu(tag);
        tapItem(p);
    }

    void menu(int tag) throws Exception {
        activity.scrollMenu.findViewWithTag(String.valueOf(tag)).performClick();
        idle();
    }

    void tapItem(int p) throws Exception {
        activity.listSubMenu.setSelection(p);
        idle();
        View item = activity.listSubMenu.getChildAt(p);
        tap(activity.listSubMenu, item.getLeft() + item.getWidth() / 2f, item.getHeight() / 2f);
        idle();
    }

    static void tap(View v, float x, float y) {
        drag(v, x, y, x, y);
    }

    static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        if (x0 != x1 || y0 != y1) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    static Bitmap shown(View imageView) {
        return ((BitmapDrawable) ((android.widget.ImageView) imageView).getDrawable()).getBitmap();
    }

    @Test
    public void opensThePictureInBothHalvesAtOneToOne() throws Exception {
        open();
        assertEquals(120, activity.openedBMP.getWidth());
        assertEquals(activity.openedBMP, shown(activity.mainImageView21));
        assertEquals(activity.openedBMP, shown(activity.mainImageView22));
        assertEquals(View.VISIBLE, activity.layHolder2.getVisibility());
        int side = Math.min(activity.layBase.getWidth(), activity.layBase.getHeight());
        assertTrue(side > 100);
        assertEquals(side, activity.maskableLayout.getWidth());
        assertEquals(side, activity.maskableLayout.getHeight());
        assertEquals(13, activity.subMenuItemsFilter.length);
    }

    @Test
    public void finishesAtOnceWithoutThePermission() {
        Intent intent = new Intent(Intent.ACTION_EDIT, Uri.fromFile(picture));
        activity = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuFillsTheListFromAssetsAndATapReachesTheItem() throws Exception {
        open();
        menu(4);
        assertEquals(11, activity.listSubMenu.getChildCount());
        assertEquals(0, activity.subMenuAdapter.selected);
        assertEquals("assets://ratio/selected/r01_sel.png", activity.listSubMenu.getChildAt(0).findViewById(R.id.itmimg).getTag());
        assertEquals("assets://ratio/unselected/r02.png", activity.listSubMenu.getChildAt(1).findViewById(R.id.itmimg).getTag());
        tapItem(3);
        assertEquals(3, activity.selectedRatio);
        assertEquals(3, activity.subMenuAdapter.selected);
        // A sticker pick is not kept highlighted.
        pick(9, 1);
        assertEquals(-1, activity.subMenuAdapter.selected);
    }

    static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    static Bitmap capture(View v) {
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        return bmp;
    }

    @Test
    public void mirror2DFollowsMirrorJsonAndClears3D() throws Exception {
        open();
        pick(1, 0);
        pick(0, 2);
        assertEquals(android.widget.LinearLayout.VERTICAL, activity.layHolder2.getOrientation());
        assertEquals(180f, activity.mainImageView22.getRotationX(), 0);
        assertNull(activity.img3DShadow.getDrawable());
        // Outside the 3D mask's circle, but on the picture: shown again once the mask is cleared.
        int h = activity.maskableLayout.getHeight();
        assertEquals(255, Color.alpha(capture(activity.maskableLayout).getPixel(h / 4, 1)));
        tapItem(4);
        assertEquals(View.GONE, activity.layHolder2.getVisibility());
        assertEquals(View.VISIBLE, activity.layHolder4.getVisibility());
        assertEquals(180f, activity.mainImageView44.getRotationX(), 0);
        assertEquals(180f, activity.mainImageView44.getRotationY(), 0);
        assertEquals(0f, activity.mainImageView41.getRotationY(), 0);
    }

    @Test
    public void effect3DMasksTheHolderShowsTheShadowAndFlipsAHalf() throws Exception {
        open();
        int h = activity.maskableLayout.getHeight();
        assertEquals(255, Color.alpha(capture(activity.maskableLayout).getPixel(1, h / 2)));
        pick(1, 1);
        waitFor(() -> activity.img3DShadow.getDrawable() != null);
        Bitmap holder = capture(activity.maskableLayout);
        assertEquals(0, Color.alpha(holder.getPixel(1, h / 2)));
        assertEquals(255, Color.alpha(holder.getPixel(h / 4, h / 2)));
        assertEquals(180f, activity.mainImageView21.getRotationY(), 0);
        assertEquals(0f, activity.mainImageView22.getRotationY(), 0);
    }

    @Test
    public void filterSetsItsSettingAndTheCroppedRenderOnEveryView() throws Exception {
        open();
        pick(2, 2);
        Object gamma = field(activity.gpuImage, "mFilter");
        assertTrue(gamma instanceof jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter);
        assertEquals(0.3f, (Float) field(gamma, "mGamma"), 1e-4);
        assertEquals(activity.currentBMP, shown(activity.mainImageView44));
        assertEquals(120, activity.currentBMP.getWidth());
        assertEquals(80, activity.currentBMP.getHeight());
        tapItem(0);
        assertEquals(activity.openedBMP, shown(activity.mainImageView21));
        assertEquals(activity.openedBMP, activity.origBMP);
    }

    @Test
    public void cropBitmapTransparencyCutsTheOpenedShapeFromTheCentre() throws Exception {
        open(); // the opened picture is 120x80
        Bitmap square = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        square.setPixel(0, 17, Color.GREEN);
        Bitmap cut = activity.CropBitmapTransparency(square);
        assertEquals(100, cut.getWidth());
        assertEquals(66, cut.getHeight());
        assertEquals(Color.GREEN, cut.getPixel(0, 0));
        // Wider than the opened shape: the height is kept.
        Bitmap wide = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        wide.setPixel(75, 0, Color.GREEN);
        cut = activity.CropBitmapTransparency(wide);
        assertEquals(150, cut.getWidth());
        assertEquals(100, cut.getHeight());
        assertEquals(Color.GREEN, cut.getPixel(0, 0));
    }

    /** Item 1 of menu `tag` shows its image in `layer`; item 0 ("none") removes it. */
    void showsAndItemZeroRemoves(int tag, android.widget.ImageView layer) throws Exception {
        pick(tag, 1);
        waitFor(() -> layer.getDrawable() != null);
        tapItem(0);
        assertNull(layer.getDrawable());
    }

    @Test
    public void frameShowsAndItemZeroRemovesIt() throws Exception {
        showsAndItemZeroRemoves(3, open().imgFrame);
    }

    @Test
    public void ratioSizesTheHolderToTheLargestBoxInsideTheBase() throws Exception {
        open();
        pick(4, 9);
        int w = activity.layBase.getWidth(), h = activity.layBase.getHeight();
        assertTrue(w * 16 > h * 9); // the base is wider than 9:16, so the height limits the box
        assertEquals(h, activity.maskableLayout.getHeight());
        assertEquals(h * 9 / 16, activity.maskableLayout.getWidth());
    }

    @Test
    public void textTakesTheFontAndColourAndIsSelectedByATap() throws Exception {
        open();
        pick(5, 1);
        TextArtView t = (TextArtView) activity.layTextBase.getChildAt(0);
        assertEquals(Color.RED, t.textViewArt.getCurrentTextColor());
        assertNotNull(t.textViewArt.getTypeface());
        t.textViewArt.setText("Hi");
        assertEquals("Hi", t.textViewArt.getText().toString());
        activity.seekColor.setProgress(120);
        assertEquals(Color.GREEN, t.textViewArt.getCurrentTextColor());
        activity.disableAll();
        tap(t, 5, 5);
        assertEquals(t.getId(), activity.selectedView);
        // A new text after a deselect takes the last colour; left empty, it is dropped.
        activity.disableAll();
        tapItem(0);
        assertEquals(2, activity.layTextBase.getChildCount());
        assertEquals(Color.GREEN, ((TextArtView) activity.layTextBase.getChildAt(1)).textViewArt.getCurrentTextColor());
        activity.disableAll();
        assertEquals(1, activity.layTextBase.getChildCount());
    }

    @Test
    public void adjustMapsTheBarIntoTheGroupAndBakesTheRender() throws Exception {
        open();
        pick(6, 0);
        activity.seekAdjust.setProgress(100);
        assertEquals(80, activity.brightValue);
        shadowOf(activity.seekAdjust).getOnSeekBarChangeListener().onStopTrackingTouch(activity.seekAdjust);
        waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        java.util.List<?> group = (java.util.List<?>) field(field(activity.gpuImage, "mFilter"), "mFilters");
        assertEquals(5, group.size());
        assertEquals(0.6f, (Float) field(group.get(0), "mBrightness"), 1e-4); // 80 on -1..1
        assertEquals(1f, (Float) field(group.get(1), "mContrast"), 1e-4); // 50: no change
        assertEquals(0f, (Float) field(group.get(4), "mBlurSize"), 1e-4); // 0: no blur
        assertEquals(activity.origBMP, activity.currentBMP);
        assertEquals(activity.currentBMP, shown(activity.mainImageView21));
    }

    @Test
    public void patternTilesBehindTheHolderAndItemZeroRemovesIt() throws Exception {
        open();
        pick(7, 1);
        BitmapDrawable pattern = (BitmapDrawable) activity.imgMaskBG.getBackground();
        assertEquals(android.graphics.Shader.TileMode.REPEAT, pattern.getTileModeX());
        tapItem(0);
        assertNull(activity.imgMaskBG.getBackground());
    }

    @Test
    public void overlayShowsAndItemZeroRemovesIt() throws Exception {
        showsAndItemZeroRemoves(8, open().imgOverlay);
    }

    @Test
    public void stickerIsAddedMovedSelectedAndReplacedByTheNextPick() throws Exception {
        open();
        pick(9, 0);
        assertEquals(1, activity.layTextBase.getChildCount());
        ClipArtView c = (ClipArtView) activity.layTextBase.getChildAt(0);
        android.widget.ImageView image = (android.widget.ImageView) c.getChildAt(0);
        assertTrue(Color.red(shown(image).getPixel(48, 48)) > 200); // s01: a red circle
        drag(c, 10, 10, 60, 40);
        assertEquals(50f, c.getTranslationX(), 0.5);
        activity.disableAll();
        tap(c, 10, 10);
        assertEquals(c.getId(), activity.selectedView);
        tapItem(1);
        assertEquals(1, activity.layTextBase.getChildCount());
        assertTrue(Color.green(shown(image).getPixel(48, 60)) > 150); // s02: a green triangle
    }

    @Test
    public void dragPansOneViewAndARatioChangeResetsIt() throws Exception {
        open();
        View v = activity.mainImageView21;
        float[] fit = new float[9], moved = new float[9], reset = new float[9];
        ((android.widget.ImageView) v).getImageMatrix().getValues(fit);
        float x = activity.maskableLayout.getLeft() + v.getWidth() / 2f;
        float y = activity.maskableLayout.getTop() + v.getHeight() / 2f;
        drag(activity.layBase, x, y, x + 30, y + 20);
        ((android.widget.ImageView) v).getImageMatrix().getValues(moved);
        assertEquals(fit[2] + 30, moved[2], 0.5);
        assertEquals(fit[5] + 20, moved[5], 0.5);
        pick(4, 0);
        ((android.widget.ImageView) v).getImageMatrix().getValues(reset);
        assertEquals(fit[2], reset[2], 0.5);
        assertEquals(fit[5], reset[5], 0.5);
    }

    AlertDialog saveShareDialog() {
        activity.btnSaveShare.performClick();
        assertFalse(activity.btnSaveShare.isEnabled());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void saveWritesTheCutPngAndScansIt() throws Exception {
        open();
        // A file where the app's folder should be: the PNG can't be written, nothing is scanned.
        File folder = new File(Environment.getExternalStorageDirectory(), "MyTwin");
        assertTrue(folder.createNewFile());
        shadowOf(saveShareDialog()).clickOnItem(0);
        waitFor(() -> activity.btnSaveShare.isEnabled());
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        assertTrue(folder.delete());
        shadowOf(saveShareDialog()).clickOnItem(0);
        waitFor(() -> "Image saved".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.btnSaveShare.isEnabled());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "MyTwin").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("MyTwin-\\d+\\.png"));
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        // The two halves of the 3:2 picture side by side fill the holder's width and a third of
        // its height: the transparent margins above and below are cut.
        assertEquals(activity.maskableLayout.getWidth(), png.getWidth());
        assertEquals(activity.maskableLayout.getHeight() / 3, png.getHeight(), 2);
        assertEquals(255, Color.alpha(png.getPixel(0, 0)));
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
    }

    @Test
    public void shareSendsTempPngAndDeletesItOnReturn() throws Exception {
        open();
        shadowOf(saveShareDialog()).clickOnItem(1);
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(activity.getString(R.string.rate_app_play) + "com.dornerix.mytwin", send.getStringExtra(Intent.EXTRA_TEXT));
        File temp = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("temp.png", temp.getName());
        assertTrue(temp.exists());
        shadowOf(activity).receiveResult(chooser, android.app.Activity.RESULT_OK, null);
        assertFalse(temp.exists());
        assertTrue(activity.btnSaveShare.isEnabled());
    }

    @Test
    public void backClosesTheSubMenuThenAsksBeforeLeaving() throws Exception {
        open();
        menu(4);
        activity.onBackPressed();
        idle();
        assertEquals("HOME", activity.tvMy.getText().toString());
        assertEquals(View.GONE, activity.layMenu.getVisibility());
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        activity.btnback.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adCallsRunAgainstTheStandInWithoutBreakingTheEditor() throws Exception {
        open();
        assertNotNull(activity.adView);
        AlertDialog dialog = saveShareDialog(); // interstitial.show() came first and showed nothing
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(activity.btnSaveShare.isEnabled());
    }
}
