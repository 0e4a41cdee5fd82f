/*
 * Runs a photo-editing screen that shows one image, loaded from the launching intent's uri, in two
 * or four rotated views inside a ratio-sized maskable frame to build mirror and 3D layouts under
 * frame, overlay, pattern, text and sticker layers. Menu buttons set currentMenu and call
 * openSubMenu, which fills one shared list from asset listings gathered by GetImages; list taps
 * are then dispatched on currentMenu. openedBMP holds the image as loaded, origBMP the working
 * base that filters and adjustments replace, and currentBMP what setRatio puts on screen. Save and
 * share draw layBase to a bitmap, trim its transparent edges and write a PNG.
 */
package com.dornerix.mytwin;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.ais.application.AdApplication;
import com.aispermission.PermissionUtils;
import com.arthisoftlib.AISCommon;
import com.arthisoftlib.ArthisoftActivity;
import com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.mytwin.adapter.SubMenuAdapter;
import com.mytwin.customviews.ClipArtView;
import com.mytwin.customviews.HorizontalListView;
import com.mytwin.customviews.TextArtView;
import com.mytwin.customviews.TouchImageView;
import com.mytwin.json.Mirror2DResp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Implements OnClickListener for the ten bottom menu buttons; the other listeners are anonymous
 * classes created in onCreate and inside the list item handler.
 */
public class EditorActivity extends ArthisoftActivity implements OnClickListener {
    AdRequest adRequest;
    AdView adView;
    AdApplication app;
    /**
     * Loaded once in onCreate with the banner's request and shown each time the save/share button
     * is tapped, before the save or share choice appears.
     */
    private InterstitialAd interstitial;
    HorizontalScrollView scrollMenu;
    /**
     * Each button's view tag is parsed as an integer in onClick; that number picks the submenu and
     * becomes currentMenu, which the list item handler reads.
     */
    ImageButton menu2D, menu3D, menuFilter, menuFrame, menuRatio, menuText, menuAdjust, menuPattern, menuOverlay, menuEdit;
    /**
     * layHolder2 holds the two-view layouts and layHolder4 the four-view grid; set2DMirror makes
     * exactly one of them visible.
     */
    LinearLayout layHolder2, layHolder4, laySeekBase, layMenu;
    /**
     * layBase is the area drawn into the bitmap for save and share; layTextBase is the layer that
     * receives every added text and clipart view.
     */
    RelativeLayout layBase, layTextBase;
    /**
     * Views 21 and 22 sit in layHolder2 and 41 to 44 in layHolder4; each place that changes the
     * image sets the same bitmap on all six, so switching layouts needs no reload.
     */
    TouchImageView mainImageView21, mainImageView22, mainImageView41, mainImageView42, mainImageView43, mainImageView44;
    MaskableFrameLayout maskableLayout;
    ImageView imgMaskBG, imgFrame, imgOverlay, img3DShadow;
    SubMenuAdapter subMenuAdapter;
    ImageButton btnback, btnSaveShare;
    /**
     * Set only by the Yes button of the leave dialog, so the second onBackPressed call passes
     * through to the default back handling.
     */
    boolean backon = false;
    boolean onetime = true;
    /**
     * Read when choosing between setBackground and setBackgroundDrawable for the pattern layer.
     */
    int sdk = Build.VERSION.SDK_INT;
    GPUImageView gpuImage;
    GPUImageFilter mFilter;
    GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    String[] subMenuItemsSticker, subMenuItemsFont, subMenuItemsFilter, subMenuItems2D, subMenuUnselItems2D, subMenuItems3D, subMenuUnselItems3D, subMaskItems3D, subMenuItemsOverlay, subMaskBGItems3D, subMaskBGItems3Dimg, subMenuItemsFrames, subMenuItemsFramesimg, subMenuItemsOverlayimg, subMenuItemsRatio, subMenuUnselItemsRatio, subMenuItemsAdjust, subMenuUnselItemsAdjust;
    /**
     * openedBMP stays the image as first loaded and is what filter 0 restores; origBMP is the
     * current base after filters or adjustments; currentBMP is the bitmap on screen, reset to
     * origBMP by setRatio.
     */
    Bitmap origBMP, currentBMP, openedBMP;
    ImageButton backMenu;
    HorizontalListView listSubMenu;
    AssetManager assetManager;
    Bitmap bit;
    /**
     * Pixel size of the image frame computed by setRatio; the filter and adjust menus size
     * gpuImage to the same box.
     */
    public int holderW, holderH;
    /**
     * Adjustment values read by filter_group. Brightness and contrast are stored through 0.6 *
     * progress + minvalue, so progress 0 gives 20, 50 gives 50 and 100 gives 80; blur, sharpness
     * and saturation keep the raw progress.
     */
    int brightValue = 50;
    int contrastValue = 50;
    int satuValue = 50;
    int sharpValue = 50;
    int blurValue = 0;
    /**
     * Offset of the brightness and contrast mapping, restored to 20 by resetseekvalue.
     */
    int minvalue = 20;
    TextView tvMy;
    /**
     * Rows of two icon paths, selected then unselected; passed to the adapter in onCreate and
     * cleared and refilled by openSubMenu for each menu.
     */
    List<String[]> listAdapter;
    SeekBar seekAdjust, seekColor;
    /**
     * Temporary PNG written by ShareImage; onActivityResult deletes it once the share chooser
     * returns.
     */
    File sharedFile;
    int[] filterValues;
    int counter;
    // Id source for added text and clipart views
    int lastViewId = 1000;
    /**
     * Last colour chosen on seekColor; each newly added text view starts in it, which is red until
     * the bar is moved.
     */
    int colr;
    DisplayImageOptions options;
    /**
     * Id of the text or clipart view that list taps edit. disableAll sets it to layTextBase's id,
     * so the next font or sticker tap creates a new view instead of changing the old one.
     */
    int selectedView;
    /**
     * Screen width and height in pixels, filled only when the permission check passes; save and
     * share draw layBase into a bitmap of this size.
     */
    int[] size;

    /**
     * Reads a raw resource into one string, adding a newline after every line including the last,
     * and returns null if reading throws. The try-with-resources closes the buffered reader and
     * with it the wrapped resource stream. onCreate uses it to load the mirror layout JSON.
     */
    public static String readRawTextFile(Context ctx, int resId) {
        InputStream inputStream = ctx.getResources().openRawResource(resId);
        InputStreamReader inputreader = new InputStreamReader(inputStream);
        String line;
        StringBuilder text = new StringBuilder();
        try (BufferedReader buffreader = new BufferedReader(inputreader)) {
            while (( line = buffreader.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
        } catch (IOException e) {
            return null;
        }
        return text.toString();
    }
    // Activity global methods
    // Create Activity View and Initialize/Set views and there references
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        // The image loader singleton is initialised before any load or display call below,
        // including the deferred load of the opened image.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        
        app = (AdApplication) getApplication();
        
        MobileAds.initialize(this, getString(R.string.admob_appID));
        adView = (AdView) findViewById(R.id.ads);
        // The same request object is used for the banner and for the interstitial loaded below.
        adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_DEVICE_ID")
                .build();
        adView.loadAd(adRequest);
        
        
        // Create the interstitial.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.admob_intersitials));
        // Loaded once here; the save/share click handler shows it before offering the dialog.
        interstitial.loadAd(adRequest);
        
        // Create Ad listener.
        interstitial.setAdListener(new AdListener() {

        	 @Override
        	public void onAdLoaded() {
        	}
        });
       
        // Restores the remembered submenu selections: -1 marks no highlighted entry (3D, font,
        // sticker) and 0 the first entry. The same defaults are also given where the fields are
        // declared.
        selected2D = 0;
        selected3D = -1;
        selected3DBG = 0;
        selectedRatio = 0;
        selectedFrame = 0;
        selectedOverlay = 0;
        selectedAdjust = 0;
        selectedFont = -1;
        selectedSticker = -1;
        selectedFilter = 0;
        colr = Color.RED;
        filterValues = new int[5];

        // When the check fails the activity finishes and returns before any view lookup or
        // listener setup, so none of the code below runs.
        if (PermissionUtils.checkPermission(24, this)) {
            size = new AISCommon(this).getScreenSizeInPixels();
            // Options shared by the loader calls in this class: decode sampled down by powers of
            // two, honour EXIF orientation, use ARGB_8888, and cache in memory and on disk.
            options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
                    .considerExifParams(true).
                            imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .build();
            
            Gson gson = new Gson();
            // Parses the raw mirror JSON into mirror2dResp. set2DMirror indexes its mirrors list
            // by 2D submenu position, so the entries must follow the order of the 2Deffect icon
            // listing.
            mirror2dResp = gson.fromJson(readRawTextFile(this, R.raw.mirror), Mirror2DResp.class);
            Log.e(getClass().getSimpleName(), "GSON : " + mirror2dResp.mirrors.size());
            // Lists every asset folder in the background; the menu arrays stay null until this
            // finishes, while its progress dialog covers the screen.
            new GetImages().execute();
        } else {
            finish();
            return;
        }
        
        layBase = (RelativeLayout) findViewById(R.id.layBase);
        layTextBase = (RelativeLayout) findViewById(R.id.layTextBase);
        layHolder2 = (LinearLayout) findViewById(R.id.layHolder2);
        layHolder4 = (LinearLayout) findViewById(R.id.layHolder4);
        laySeekBase = (LinearLayout) findViewById(R.id.laySeekBase);
        menu2D = (ImageButton) findViewById(R.id.menu2d);
        menu3D = (ImageButton) findViewById(R.id.menu3d);
        menuFilter = (ImageButton) findViewById(R.id.menufilter);
        menuFrame = (ImageButton) findViewById(R.id.menuframe);
        menuRatio = (ImageButton) findViewById(R.id.menuratio);
        menuText = (ImageButton) findViewById(R.id.menutext);
        menuAdjust = (ImageButton) findViewById(R.id.menuadjust);
        menuPattern = (ImageButton) findViewById(R.id.menupattern);
        menuOverlay = (ImageButton) findViewById(R.id.menuoverlay);
        menuEdit = (ImageButton) findViewById(R.id.menuedit);
        scrollMenu = (HorizontalScrollView) findViewById(R.id.scrollmenu);
        btnSaveShare = (ImageButton) findViewById(R.id.btnSaveShare);
        btnback = (ImageButton) findViewById(R.id.btnBack);
        tvMy = (TextView) findViewById(R.id.tvmy);
        Typeface font = Typeface.createFromAsset(getAssets(), "GIL.TTF");
        tvMy.setTypeface(font);
        layMenu = (LinearLayout) findViewById(R.id.laymenu);
        backMenu = (ImageButton) findViewById(R.id.backmenu);
        listSubMenu = (HorizontalListView) findViewById(R.id.listmenu);
        seekAdjust = (SeekBar) findViewById(R.id.seekAdjust);
        seekColor = (SeekBar) findViewById(R.id.seekColor);



        // Save/share starts disabled and dimmed to alpha 150 of 255; closeSubMenu enables it and
        // restores alpha 255.
        btnSaveShare.setEnabled(false);
        btnSaveShare.setAlpha(150);
        layHolder2.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Log.e("OnClick", "layHolder2");
            }
        });
        
        layHolder4.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Log.e("onClick", "layHolder4");
            }
        });

        // Builds the colour bar drawn behind seekColor. Indices 0 to 359 are pure hues at full
        // saturation and value, so index 120 is pure green.
        float[] hsv = new float[3];
        int[] colorArray = new int[400];

        for (int a = 0; a < 360; a++) {
            hsv[0] = a;
            hsv[1] = 1;
            hsv[2] = 1;
            colorArray[a] = Color.HSVToColor(hsv);
        }
        // Indices 360 to 399 form a grey ramp with saturation 0 and value (a - 360) / 40, from
        // black at 360 to 0.975 at 399; index 380 gives 0.5, a mid grey. seekColor's listener
        // decodes its progress with the same split.
        hsv[1] = 0;
        for (int a = 360; a < 400; a++) {
            hsv[0] = 0;
            hsv[2] = (a-360)/40f;
            colorArray[a] = Color.HSVToColor(hsv);
        }
        // The 400 colours are spread evenly from left to right across the bar's progress drawable.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colorArray);
        gd.setShape(GradientDrawable.RECTANGLE);
        seekColor.setProgressDrawable(gd);
        listAdapter = new ArrayList<String[]>();

        // The adapter is built over listAdapter, which openSubMenu refills for whichever menu is
        // opened.
        subMenuAdapter = new SubMenuAdapter(this, listAdapter);
        listSubMenu.setAdapter(subMenuAdapter);

        //Set click listener on views
        menu2D.setOnClickListener(this);
        menu3D.setOnClickListener(this);
        menuFilter.setOnClickListener(this);
        menuFrame.setOnClickListener(this);
        menuRatio.setOnClickListener(this);
        menuText.setOnClickListener(this);
        menuAdjust.setOnClickListener(this);
        menuPattern.setOnClickListener(this);
        menuOverlay.setOnClickListener(this);
        menuEdit.setOnClickListener(this);

        maskableLayout = (MaskableFrameLayout) findViewById(R.id.frm_mask);
        mainImageView21 = (TouchImageView) findViewById(R.id.mainimageview21);
        mainImageView22 = (TouchImageView) findViewById(R.id.mainimageview22);
        mainImageView41 = (TouchImageView) findViewById(R.id.mainimageview41);
        mainImageView42 = (TouchImageView) findViewById(R.id.mainimageview42);
        mainImageView43 = (TouchImageView) findViewById(R.id.mainimageview43);
        mainImageView44 = (TouchImageView) findViewById(R.id.mainimageview44);
        imgFrame = (ImageView) findViewById(R.id.imgFrame);
        imgOverlay = (ImageView) findViewById(R.id.imgOverlay);
        imgMaskBG = (ImageView) findViewById(R.id.imgMaskBG);
        img3DShadow = (ImageView) findViewById(R.id.img3DShadow);
        gpuImage = (GPUImageView) findViewById(R.id.gpuimage);
        //Enable touch events on text layout to control the effect of our stickers and text layers
        layTextBase.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the text layer first releases the selected text or clipart view and
                // drops empty text views; returning false lets the layer's own touch handling
                // still run.
                disableAll();
                return false;
            }
        });
        //Get the uri of the image to edit from the intent and load it once the views are laid out
        Intent intent = getIntent();
        final Uri uri = intent.getData();

        // Deferred with post so that setRatio, which divides layBase's width by its height, runs
        // after layout has given the views their sizes rather than the zero sizes present during
        // onCreate.
        mainImageView21.post(new Runnable() {
            @Override
            public void run() {
                // openedBMP and origBMP start as the same bitmap object; setRatio(0) then sizes
                // the frame to 1:1 and puts that bitmap into currentBMP and all six views.
                openedBMP = origBMP = ImageLoader.getInstance().loadImageSync("" + uri, options);
                setRatio(0);
                // Drops this uri's entry from the loader's memory cache after the load, so the
                // cache does not keep a second reference to the full image.
                MemoryCacheUtils.removeFromCache("" + uri, ImageLoader.getInstance().getMemoryCache());
            }
        });
        listSubMenu.setOnItemClickListener(new OnItemClickListener() {
            //click listener on our data list which will work according to the open menu and load its effect or resources

            @Override
            @SuppressLint("NewApi")
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Marks the tapped row in the adapter before the menu-specific handling below.
                subMenuAdapter.setSelection(position);
                // currentMenu, set by onClick, decides what the tapped position means; each case
                // stores it in the matching selected field, which openSubMenu uses to highlight it
                // when that menu reopens.
                switch (currentMenu) {
                    case 0:
                        //Effect 2D just set mirror
                        selected2D = position;
                        selected3D = -1;
                        // The position indexes mirror2dResp.mirrors; because selected2D is now 0
                        // or more, set2DMirror also removes any 3D mask and shadow.
                        set2DMirror(position);
                        break;
                    case 1:
                        //3D effect
                        //set shadow load bitmaps change layout to 2 view holder and set there positions/3D angles
                        //load shadows and masks to there references
                        selected2D = -1;
                        selected3D = position;
                        // Uses mirror layout 0 for the two-view holder. selected2D is already -1,
                        // so set2DMirror leaves the mask alone and the mask loaded next replaces
                        // it.
                        set2DMirror(0);
                        // Two list entries share each mask, so position / 2 picks the file:
                        // positions 4 and 5 both use mask index 2. The same file name is looked up
                        // under 3Deffect/shadow, so the mask and shadow folders must hold matching
                        // names.
                        Bitmap bmp = ImageLoader.getInstance().loadImageSync("assets://3Deffect/mask/" + subMaskItems3D[position / 2], options);

                        maskableLayout.setMask(new BitmapDrawable(getResources(), bmp));
                        ImageLoader.getInstance().displayImage("assets://3Deffect/shadow/" + subMaskItems3D[position / 2], img3DShadow);
                        // Even positions keep view 21 unrotated and turn view 22 by 180 degrees
                        // about its Y axis; odd positions swap which half is turned, so position 5
                        // turns view 21.
                        if (position % 2 == 0) {
                            mainImageView21.setRotationY(0);
                            mainImageView22.setRotationY(180);
                        } else {
                            mainImageView21.setRotationY(180);
                            mainImageView22.setRotationY(0);
                        }
                        break;
                    case 2:
                        //Filter set current filter to position and apply filter
                        selectedFilter = position;
                        // ApplyFilter calls setFilter(selectedFilter) while its progress dialog is
                        // showing.
                        new ApplyFilter().execute();
                        break;
                    case 3:
                        //Frames set current image to current frames
                        // Load Frame bitmap too and set as current
                        selectedFrame = position;
                        // Position 0 clears the frame. Other positions index the full-size frames
                        // listing while the list shows framesthumb icons, so both folders must
                        // hold the same count in the same listed order.
                        if (position == 0) {
                            imgFrame.setImageDrawable(null);
                        } else {
                            ImageLoader.getInstance().displayImage("assets://frames/" + subMenuItemsFramesimg[position], imgFrame, options);
                        }
                        break;
                    case 4:
                        //Ratios set bitmaps to current selected ratio in float and wrap content mode to workspace
                        selectedRatio = position;
                        // setRatio resizes the frame and reloads origBMP into every view.
                        setRatio(position);
                        break;
                    case 5:
                        //Text
                        //If user has not added any text already than the position of last tag that is unique and is Added to all text/clipart Tags.
                        //if not than add new text view and get its font from assets
                        TextArtView t;
                        // Reuses the selected view only when it is a TextArtView. After
                        // disableAll, selectedView is layTextBase's id, so the tap adds a new text
                        // view with the next id from lastViewId, coloured with colr and made the
                        // selection.
                        if (!(findViewById(selectedView) instanceof TextArtView)) {
                            lastViewId += 1;
                            t = new TextArtView(EditorActivity.this);
                            t.setId(lastViewId);
                            disableAll();
                            t.setTextColor(colr);
                            layTextBase.addView(t);
                            selectedView = lastViewId;
                            // Tapping an existing text view makes it the selection and, if another
                            // menu is showing, opens the text menu, so the next font tap restyles
                            // that view.
                            t.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    disableAll();
                                    selectedView = v.getId();
                                    if (currentMenu != 5)
                                        menuText.performClick();
                                }
                            });
                        } else
                            t = (TextArtView) findViewById(selectedView);
                        // The row's text tag holds the font path passed unchanged to
                        // Typeface.createFromAsset, so it has to be relative to the assets root,
                        // as the text_fonts/ prefix in onClick gives.
                        TextView txt = (TextView) v.findViewById(R.id.itmtxt);
                        String value = txt.getTag().toString();
                        t.setFont(Typeface.createFromAsset(getAssets(), value));
                        break;
                    case 6:
                        //Adjust current filter and set seekbar value
                        selectedAdjust = position;
                        int j = 0;
                        switch (position) {
                            case 0:
                                // Turns the stored value back into a slider position by inverting
                                // 0.6 * progress + 20: the default 50 gives (50 - 20) * 10 / 6 =
                                // 50. Blur, sharpness and saturation are stored as raw progress
                                // and used directly.
                                j = (brightValue - minvalue) * 10 / 6;
                                break;
                            case 1:
                                j = blurValue;
                                break;
                            case 2:
                                j = (contrastValue - minvalue) * 10 / 6;
                                break;
                            case 3:
                                j = sharpValue;
                                break;
                            case 4:
                                j = satuValue;
                                break;
                        }
                        // When the position changes, setProgress calls onProgressChanged, which
                        // stores the value back through the forward mapping; nothing is rerendered
                        // until a drag ends.
                        seekAdjust.setProgress(j);
                        break;
                    case 7:
                        //image Masks BG
                        // set pattern if any

                        selected3DBG = position;
                        // Position 0 removes the background pattern.
                        if (position == 0) {
                            imgMaskBG.setBackgroundDrawable(null);
                        } else {
                            // The list shows patternsthumb icons, but the tile is loaded from
                            // 3Deffect/pattern at the same index, so the two listings must line up
                            // by order.
                            Bitmap patternBmp = ImageLoader.getInstance().loadImageSync("assets://3Deffect/pattern/" + subMaskBGItems3Dimg[position], options);
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), patternBmp);

                            // Repeating in both directions tiles the pattern over the whole
                            // background instead of stretching one copy.
                            bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                            // setBackground exists only from API 16, so older devices use
                            // setBackgroundDrawable.
                            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                                imgMaskBG.setBackgroundDrawable(bitmapDrawable);
                            } else {
                                imgMaskBG.setBackground(bitmapDrawable);
                            }
                        }
                        break;
                    case 8:
                        //Overlay
                        //Set overlay
                        selectedOverlay = position;
                        // Position 0 removes the overlay; any other position shows the file at the
                        // same index of the full-size overlay listing on top of the image.
                        if (position == 0) {
                            imgOverlay.setImageDrawable(null);
                        } else {
                            ImageLoader.getInstance().displayImage("assets://overlay/" + subMenuItemsOverlayimg[position], imgOverlay, options);
                        }
                        break;
                    case 9:
                        subMenuAdapter.sticker(false);
                        //Set clipart
                        selectedSticker = position;
                        //If user has not added any text already than the position of last tag that is unique and is Added to all text/clipart Tags.
                        //if not than add new Clipart view and get its bitmap from assets
                        ClipArtView c;
                        // Mirrors the text case: a new ClipArtView with the next id is added
                        // unless the selection is already a clipart view, in which case its
                        // artwork is replaced.
                        if (!(findViewById(selectedView) instanceof ClipArtView)) {
                            lastViewId += 1;
                            c = new ClipArtView(EditorActivity.this);
                            c.setId(lastViewId);
                            disableAll();
                            layTextBase.addView(c);
                            selectedView = lastViewId;
                            // Tapping existing clipart makes it the selection and, if another menu
                            // is showing, triggers menuEdit's click handler.
                            c.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    disableAll();
                                    selectedView = v.getId();
                                    if (currentMenu != 9)
                                        menuEdit.performClick();
                                }
                            });
                        } else {
                            Log.e(getClass().getSimpleName(), "Selected Clipart " + selectedView);
                            c = (ClipArtView) findViewById(selectedView);
                        }
                        ImageView img = (ImageView) v.findViewById(R.id.itmimg);
                        value = img.getTag().toString();
                        Log.e(getClass().getSimpleName(), "Selected Clipart" + value);
                        c.setImage(ImageLoader.getInstance().loadImageSync(value, options));
                        break;
                    default:
                        break;
                }
            }
        });

        // Dragging only records the value; the filter chain is rebuilt once per release, in
        // onStopTrackingTouch through AdjustFilter.
        seekAdjust.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                new AdjustFilter().execute();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                switch (selectedAdjust) {
                    case 0:
                        // Progress 0 stores 20, 50 stores 50 and 100 stores 80; the cast drops any
                        // fraction.
                        brightValue = (int) (0.6 * progress + minvalue);
                        break;
                    case 1:
                        blurValue = progress;
                        break;
                    case 2:
                        contrastValue = (int) (0.6 * progress + minvalue);
                        break;
                    case 3:
                        sharpValue = progress;
                        break;
                    case 4:
                        satuValue = progress;
                        break;
                }

            }
        });

        seekColor.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Recolours only when the selection is a text view; with clipart or nothing
                // selected, moving the bar changes nothing, not even colr.
                if (findViewById(selectedView) instanceof TextArtView) {
                	float[] hsv = new float[3];
        		      	        	
		        	// Same split as the painted bar: progress 200 is hue 200 at full saturation
		        	// and value, progress 390 is grey with value (390 - 360) / 40 = 0.75.
		        	if (progress < 360) {
		        		hsv [1] = 1;
			              hsv [2] = 1;
		        		hsv[0] = progress;
		        	}
		        	else {
		        	    hsv [1] =0;
		                hsv[0] = 0;
		                hsv[2] = (progress - 360)/40f;
		        	}
                    // Remembered so the next text view added starts in this colour.
                    colr=Color.HSVToColor(hsv);
                    ((TextArtView) findViewById(selectedView)).setTextColor(Color.HSVToColor(hsv));
                }
            }
        });

        btnback.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing currentMenu first makes onBackPressed skip closing a submenu and go
                // straight to the leave confirmation, even while a submenu is open.
                currentMenu = -1;
                onBackPressed();
            }
        });


        btnSaveShare.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
            	// Stays disabled while the dialog is up; cancelling, the end of SaveImage, a
            	// failed share or onActivityResult enables it again.
            	btnSaveShare.setEnabled(false);
                interstitial.show();
                final AlertDialog.Builder builder = new AlertDialog.Builder(EditorActivity.this);
                builder.setTitle(getResources().getString(R.string.DialogTitle));

                // Item 0 runs SaveImage and item 1 runs ShareImage; choosing an item closes the
                // dialog without calling the cancel listener.
                builder.setItems(new CharSequence[]
                                {getResources().getString(R.string.Save), getResources().getString(R.string.Share)},
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        new SaveImage().execute();
                                        break;
                                    case 1:
                                        new ShareImage().execute();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                builder.setNeutralButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                // Covers both the Cancel button and dismissing the dialog by back or outside tap,
                // so the button is not left disabled.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    public void onCancel(DialogInterface dialog) {
                        btnSaveShare.setEnabled(true);
                    }
                });
                builder.show();
            }
        });

        backMenu.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // Resets the title before closeSubMenu animates back to the main menu.
                tvMy.setText(getResources().getString(R.string.HOME));
                closeSubMenu();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        // With a submenu open, back only closes it; with none open, a confirmation dialog guards
        // leaving the screen unless backon is already set.
        if (currentMenu > -1) {
            tvMy.setText(getResources().getString(R.string.HOME));
            closeSubMenu();
        } else {
            if (backon) {
                super.onBackPressed();
            } else {
                final AlertDialog.Builder builder = new AlertDialog.Builder(EditorActivity.this);
                builder.setMessage(getResources().getString(R.string.DialogGoBack))
                        .setTitle(R.string.Alert)
                        .setCancelable(true)
                        .setPositiveButton(getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // backon must be set before the call so the re-entry takes the
                                // default back path instead of showing the dialog again.
                                backon = true;
                                onBackPressed();

                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                final AlertDialog alert = builder.create();
                alert.show();
            }

        }
    }


    /**
     * Releases every text and clipart view, hides the keyboard and sets selectedView to
     * layTextBase's id, so no text or clipart view is selected afterwards.
     */
    void disableAll() {
        hideKeyboard();

        selectedView = layTextBase.getId();

        // Walks from the last child down because removeView shifts the indices of later children;
        // text views whose text is empty are removed.
        for (int i = layTextBase.getChildCount() - 1; i >= 0; i--) {
            if (layTextBase.getChildAt(i) instanceof ClipArtView) {

                ((ClipArtView) layTextBase.getChildAt(i)).disableAll();
            } else if (layTextBase.getChildAt(i) instanceof TextArtView) {
                TextArtView t = (TextArtView) layTextBase.getChildAt(i);
                t.disableAll();
                if (t.textViewArt.getText().toString().isEmpty())
                    layTextBase.removeView(t);
            }
        }

    }

    /**
     * Like disableAll it releases each text and clipart view and removes empty text views, but it
     * also calls setEnabled(false) on them and leaves selectedView and the keyboard as they are.
     */
    void disabletext() {
        for (int i = 0; i < layTextBase.getChildCount(); i++) {
            if (layTextBase.getChildAt(i) instanceof ClipArtView) {
                ClipArtView c = (ClipArtView) layTextBase.getChildAt(i);

                c.setEnabled(false);
                c.disableAll();

            } else if (layTextBase.getChildAt(i) instanceof TextArtView) {
                TextArtView t = (TextArtView) layTextBase.getChildAt(i);
                t.setEnabled(false);
                t.disableAll();
                if (t.textViewArt.getText().toString().isEmpty())
                    layTextBase.removeView(t);
            }
        }

    }



    /**
     * When no view has focus, getCurrentFocus returns null and the resulting exception is caught
     * and logged, so the call is harmless without a keyboard.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            Log.e("Hide Keyboard Error:", e.toString());
        }
    }

    /**
     * Rebuilds the adjustment chain from scratch on every call: brightness, contrast, saturation,
     * sharpen and Gaussian blur, each given its stored slider value through a FilterAdjuster. The
     * group replaces whatever filter gpuImage had and works on the image gpuImage received when
     * the adjust menu opened.
     */
    public void filter_group() {
        List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
        mFilter = new GPUImageBrightnessFilter(1.5f);
        mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
        mFilterAdjuster.adjust(brightValue);
        filters.add(mFilter);
        mFilter = new GPUImageContrastFilter(2.0f);
        mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
        mFilterAdjuster.adjust(contrastValue);
        filters.add(mFilter);
        mFilter = new GPUImageSaturationFilter(1.5f);
        mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
        mFilterAdjuster.adjust(satuValue);

        filters.add(mFilter);
        mFilter = new GPUImageSharpenFilter();
        ((GPUImageSharpenFilter) mFilter).setSharpness(2.0f);
        mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
        mFilterAdjuster.adjust(sharpValue);
        filters.add(mFilter);
        mFilter = new GPUImageGaussianBlurFilter();
        mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
        mFilterAdjuster.adjust(blurValue);
        filters.add(mFilter);

        // GPUImageFilterGroup applies its filters in list order, so brightness runs first and blur
        // last.
        GPUImageFilterGroup group = new GPUImageFilterGroup(filters);
        gpuImage.setFilter(group);
        gpuImage.requestRender();
        // mFilter and mFilterAdjuster are left referring to the group rather than to the last
        // single filter.
        mFilter = group;
        mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
        mFilterAdjuster.adjust(brightValue);
    }


    /**
     * Captures layBase on the UI thread in onPreExecute, writes the PNG in doInBackground, then
     * reports the result and re-enables save/share on the UI thread whether or not writing failed.
     */
    private class SaveImage extends AsyncTask<Void, Void, Void> {
        ProgressDialog tDialog;
        Bitmap bm = null;
        boolean failed;

        protected void onPreExecute() {
            super.onPreExecute();
            tDialog = ProgressDialog.show(EditorActivity.this, getResources().getString(R.string.PlzWait) + "...",
                    getResources().getString(R.string.SavingImage) + "...", false);

            if (bm != null) {
                bm.recycle();
                bm = null;
            }
            // Releases the selected layers and removes empty text views before drawing, so they
            // are left out of the saved picture.
            disableAll();
            layTextBase.performClick();

            // Draws layBase at the canvas origin into a new screen-sized ARGB bitmap; pixels that
            // layBase leaves transparent are trimmed by BitmapRemoveTransparency next.
            do {
                layBase.setDrawingCacheEnabled(true);
                layBase.buildDrawingCache();
                bm = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bm);
                layBase.draw(c);
            } while (bm == null || bm.getWidth() < 5 || bm.getHeight() < 5);

            layBase.setDrawingCacheEnabled(false);
            // Crop Bitmap
            bm = BitmapRemoveTransparency(bm);

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Output goes to a folder named after the app at the root of external storage; mkdirs
            // creates it when missing.
            String extr = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extr, getString(R.string.app_name));
            folder.mkdirs();
            // The app name plus the current time in milliseconds gives each save its own file
            // name.
            String s = getString(R.string.app_name) + "-" + Calendar.getInstance().getTimeInMillis() + ".png";
            File f = new File(folder, s);
            if (f.exists()) {
                f.delete();
            }
            try (FileOutputStream out = new FileOutputStream(f)) {

                bm.compress(Bitmap.CompressFormat.PNG, 100, out);

                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
                return null;
            }

            // The media scanner broadcast asks the system to index the new file so it appears in
            // gallery apps.
            Intent mediaScanIntent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            getApplicationContext().sendBroadcast(mediaScanIntent);

            return null;
        }

        /**
         * Dismisses the dialog only if it is still showing, shows a centred success or failure
         * toast, re-enables save/share and recycles the captured bitmap.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (tDialog.isShowing()) {
                tDialog.dismiss();
            }
            Toast toast = Toast.makeText(getApplicationContext(),
                    getResources().getString(failed ? R.string.SaveFailed : R.string.SavedSuccess), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            btnSaveShare.setEnabled(true);
            bm.recycle();
            bm = null;
        }
    }

    /**
     * Shows a progress dialog and runs setFilter from onPreExecute on the UI thread;
     * doInBackground does nothing, so the dialog is dismissed as soon as the task completes.
     */
    private class ApplyFilter extends AsyncTask<Void, Void, Void> {
        ProgressDialog tDialog;

        protected void onPreExecute() {
            super.onPreExecute();
            tDialog = ProgressDialog.show(EditorActivity.this, getResources().getString(R.string.PlzWait) + "...",
                    getResources().getString(R.string.Loading) + "...", false);

            setFilter(selectedFilter);
        }

        @Override
        protected Void doInBackground(Void... params) {

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (tDialog.isShowing()) {
                tDialog.dismiss();
            }
        }

    }

    /**
     * Calls filter_group from doInBackground, then on the UI thread reads the filtered image from
     * gpuImage, crops it to openedBMP's proportions and installs it as origBMP and currentBMP in
     * all six views.
     */
    private class AdjustFilter extends AsyncTask<Void, Void, Void> {
        ProgressDialog tDialog;

        protected void onPreExecute() {
            super.onPreExecute();
            tDialog = ProgressDialog.show(EditorActivity.this, getResources().getString(R.string.PlzWait) + "...",
                    getResources().getString(R.string.Loading) + "...", false);

        }

        @Override
        protected Void doInBackground(Void... params) {
            filter_group();

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Replacing origBMP makes later setRatio calls keep the adjusted image, while
            // closeSubMenu resets the sliders to their defaults, so the next adjustment starts
            // from this result.
            origBMP = currentBMP = CropBitmapTransparency(gpuImage.getImage());
            Log.e("currentBMP H n W", currentBMP.getHeight() + ":" + currentBMP.getWidth());
            mainImageView21.setImageBitmap(currentBMP);
            mainImageView22.setImageBitmap(currentBMP);
            mainImageView41.setImageBitmap(currentBMP);
            mainImageView42.setImageBitmap(currentBMP);
            mainImageView43.setImageBitmap(currentBMP);
            mainImageView44.setImageBitmap(currentBMP);
            if (tDialog.isShowing()) {
                tDialog.dismiss();
            }
        }

    }

    /**
     * Collects the file names of every asset folder the menus use, then refreshes the list adapter
     * on the UI thread.
     */
    private class GetImages extends AsyncTask<Void, Void, Void> {
        ProgressDialog tDialog;


        protected void onPreExecute() {
            super.onPreExecute();
            tDialog = ProgressDialog.show(EditorActivity.this, getResources().getString(R.string.PlzWait) + "...",
                    getResources().getString(R.string.Loading) + "...", false);
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                assetManager = getAssets();
                // Arrays are paired by index: selected with unselected icons, and thumbnails with
                // full-size files (framesthumb with frames, overlaythumb with overlay,
                // patternsthumb with 3Deffect/pattern).
                subMenuItemsFont = assetManager.list("text_fonts");
                subMenuItemsSticker = assetManager.list("sticker");
                subMenuItemsFilter = assetManager.list("filter");
                subMenuItems2D = assetManager.list("2Deffect/selected");
                subMenuUnselItems2D = assetManager.list("2Deffect/unselected");
                subMenuItems3D = assetManager.list("3Deffect/selected");
                subMenuUnselItems3D = assetManager.list("3Deffect/unselected");
                subMaskItems3D = assetManager.list("3Deffect/mask");
                subMaskBGItems3D = assetManager.list("patternsthumb");
                subMaskBGItems3Dimg = assetManager.list("3Deffect/pattern");
                subMenuItemsFrames = assetManager.list("framesthumb");
                subMenuItemsFramesimg = assetManager.list("frames");
                subMenuItemsRatio = assetManager.list("ratio/selected");
                subMenuUnselItemsRatio = assetManager.list("ratio/unselected");
                subMenuItemsOverlay = assetManager.list("overlaythumb");
                subMenuItemsOverlayimg = assetManager.list("overlay");
                subMenuItemsAdjust = assetManager.list("adjust/selected");
                subMenuUnselItemsAdjust = assetManager.list("adjust/unselected");
                // Adapter notifications must happen on the UI thread, hence runOnUiThread from the
                // background method.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        subMenuAdapter.notifyDataSetChanged();
                    }
                });


            } catch (IOException e1) {
                // If one listing throws, the arrays after it stay null; openSubMenu then catches
                // the exception and that menu opens empty.
                e1.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (tDialog.isShowing()) {
                tDialog.dismiss();
            }
        }

    }

    /**
     * Same capture as SaveImage, but writes to a fixed temp file and hands it to a share chooser;
     * on failure it shows a toast and re-enables the button instead.
     */
    private class ShareImage extends AsyncTask<Void, Void, Void> {
        ProgressDialog tDialog;
        Bitmap bm;
        boolean failed;

        protected void onPreExecute() {
            super.onPreExecute();

            tDialog = ProgressDialog.show(EditorActivity.this, getResources().getString(R.string.PlzWait) + "...",
                    getResources().getString(R.string.SharingImage) + "...", false);

            if (bm != null) {
                bm.recycle();
                bm = null;
            }

            layTextBase.performClick();
            disableAll();

            do {
                layBase.setDrawingCacheEnabled(true);
                layBase.buildDrawingCache();
                bm = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bm);
                layBase.draw(c);
            } while (bm == null || bm.getWidth() < 5 || bm.getHeight() < 5);

            layBase.setDrawingCacheEnabled(false);
            // Crop Bitmap
            bm = BitmapRemoveTransparency(bm);
        }


        @Override
        protected Void doInBackground(Void... params) {
            String extr = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extr, getString(R.string.app_name));
            folder.mkdirs();
            // A fixed temp.png is overwritten on every share and deleted in onActivityResult once
            // the chooser returns.
            sharedFile = new File(folder, "temp.png");
            if (sharedFile.exists()) {
                sharedFile.delete();
            }
            try (FileOutputStream out = new FileOutputStream(sharedFile)) {

                bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();

            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (tDialog.isShowing()) {
                tDialog.dismiss();
            }
            if (failed) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.SaveFailed), Toast.LENGTH_SHORT).show();
                btnSaveShare.setEnabled(true);
                bm.recycle();
                bm = null;
                return;
            }

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/png");
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + sharedFile.getAbsolutePath()));
            share.putExtra(Intent.EXTRA_TEXT,getString(R.string.rate_app_play)+getPackageName());
            // Request code 1 returns control to onActivityResult, which re-enables save/share and
            // deletes the temp file.
            startActivityForResult(Intent.createChooser(share, "Share"), 1);
            bm.recycle();
            bm = null;
        }
    }

    /**
     * Opens the submenu for the tapped bottom button: sets currentMenu, the title and any extra
     * views the menu needs, then calls openSubMenu with that menu's icon arrays and remembered
     * selection.
     */
    @Override
    public void onClick(View v) {
        listSubMenu.scrollTo(0);
        // Save/share stays disabled and dimmed while any submenu is open; closeSubMenu restores
        // it.
        btnSaveShare.setEnabled(false);
        // The text layer is hidden for every menu except text and sticker, which show it again, so
        // added views can be touched only there or after the submenu closes.
        layTextBase.setVisibility(View.INVISIBLE);
        btnSaveShare.setAlpha(150);
        // The tag must parse as an integer; a non-numeric tag throws here.
        switch (Integer.parseInt(v.getTag().toString())) {
            case 0:
                currentMenu = 0;
                tvMy.setText(getResources().getString(R.string.EFFECT2D));
                openSubMenu("assets://2Deffect/", subMenuItems2D, subMenuUnselItems2D, selected2D);
                break;
            case 1:
                currentMenu = 1;
                tvMy.setText(getResources().getString(R.string.EFFECT3D));
                openSubMenu("assets://3Deffect/", subMenuItems3D, subMenuUnselItems3D, selected3D);
                break;
            case 2:
                currentMenu = 2;
                RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(holderW, holderH);
                // gpuImage is centred at the holder's size and loaded with the current image, so
                // the filter works on what is on screen.
                rl2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                tvMy.setText(getResources().getString(R.string.FILTER));
                gpuImage.setImage(currentBMP);
                gpuImage.setLayoutParams(rl2);
                // The filter and frame menus pass the same array twice, so openSubMenu builds flat
                // paths without selected/ or unselected/ subfolders.
                openSubMenu("assets://filter/", subMenuItemsFilter, subMenuItemsFilter, selectedFilter);
                break;
            case 3:
                currentMenu = 3;
                tvMy.setText(getResources().getString(R.string.FRAME));
                openSubMenu("assets://framesthumb/", subMenuItemsFrames, subMenuItemsFrames, selectedFrame);
                break;
            case 4:
                currentMenu = 4;
                tvMy.setText(getResources().getString(R.string.RATIO));
                openSubMenu("assets://ratio/", subMenuItemsRatio, subMenuUnselItemsRatio, selectedRatio);
                break;
            case 5:
                currentMenu = 5;
                layTextBase.setVisibility(View.VISIBLE);
                tvMy.setText(getResources().getString(R.string.TEXT));
                seekAdjust.setVisibility(View.GONE);
                seekColor.setVisibility(View.VISIBLE);
                laySeekBase.setVisibility(View.VISIBLE);

                openSubMenu("text_fonts/", subMenuItemsFont, subMenuItemsFont, selectedFont);
                break;
            case 6:
                currentMenu = 6;
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(holderW, holderH);
                rl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                tvMy.setText(getResources().getString(R.string.ADJUST));
                gpuImage.setImage(currentBMP);
                gpuImage.setLayoutParams(rl);
                // The adjust menu shows seekAdjust and hides seekColor inside the same slider
                // container.
                seekAdjust.setVisibility(View.VISIBLE);
                seekColor.setVisibility(View.GONE);
                laySeekBase.setVisibility(View.VISIBLE);
                openSubMenu("assets://adjust/", subMenuItemsAdjust, subMenuUnselItemsAdjust, selectedAdjust);
                break;
            case 7:
                tvMy.setText(getResources().getString(R.string.BACK3D));
                currentMenu = 7;
                openSubMenu("assets://patternsthumb/", subMaskBGItems3D, subMaskBGItems3D, selected3DBG);
                break;
            case 8:
                currentMenu = 8;
                tvMy.setText(getResources().getString(R.string.OVERLAY));
                openSubMenu("assets://overlaythumb/", subMenuItemsOverlay, subMenuItemsOverlay, selectedOverlay);
                break;
            case 9:
                currentMenu = 9;
                layTextBase.setVisibility(View.VISIBLE);
                tvMy.setText(getResources().getString(R.string.STICKER));
                seekColor.setVisibility(View.GONE);
                // Passing -1 highlights no sticker, since each tap adds or replaces artwork rather
                // than choosing a lasting option.
                openSubMenu("assets://sticker/", subMenuItemsSticker, subMenuItemsSticker, -1);
                break;
            default:
                break;
        }
    }

// Actions and perform methods handling various tasks of image performed here

    int selected2D = 0;
    /**
     * Highlighted index per submenu, passed to openSubMenu when that menu opens; -1 means nothing
     * is highlighted.
     */
    int selected3D = -1;
    int selected3DBG = 0;
    int selectedRatio = 0;
    int selectedFrame = 0;
    int selectedOverlay = 0;
    int selectedAdjust = 0;
    int selectedFont = -1;
    int selectedSticker = -1;
    int selectedFilter = 0;


    /**
     * Ten normal and ten selected bottom-bar icon ids, paired by index in menu order from 2D to
     * edit.
     */
    int[] menusDrawable = new int[]{
            R.drawable.bottom_nav_icon_2d_ipad,
            R.drawable.bottom_nav_icon_3d_ipad,
            R.drawable.bottom_nav_icon_filter_ipad,
            R.drawable.bottom_nav_icon_frame_ipad,
            R.drawable.bottom_nav_icon_ratio_ipad,
            R.drawable.bottom_nav_icon_text_ipad,
            R.drawable.bottom_nav_icon_adjust_ipad,
            R.drawable.bottom_nav_icon_pattern_ipad,
            R.drawable.bottom_nav_icon_overlay_ipad,
            R.drawable.bottom_nav_icon_edit_ipad
    };

    int[] menusSelDrawable = new int[]{
            R.drawable.bottom_nav_icon_2d_selected_ipad,
            R.drawable.bottom_nav_icon_3d_selected_ipad,
            R.drawable.bottom_nav_icon_filter_selected_ipad,
            R.drawable.bottom_nav_icon_frame_selected_ipad,
            R.drawable.bottom_nav_icon_ratio_selected_ipad,
            R.drawable.bottom_nav_icon_text_selected_ipad,
            R.drawable.bottom_nav_icon_adjust_selected_ipad,
            R.drawable.bottom_nav_icon_pattern_selected_ipad,
            R.drawable.bottom_nav_icon_overlay_selected_ipad,
            R.drawable.bottom_nav_icon_edit_selected_ipad
    };

    /**
     * Width:height pairs indexed by the ratio submenu position; 0 is 1:1 and 10 is 16:9.
     */
    int[][] lstRatio = new int[][]{
            {1, 1},
            {2, 3},
            {3, 2},
            {3, 4},
            {3, 5},
            {4, 3},
            {5, 3},
            {5, 7},
            {7, 5},
            {9, 16},
            {16, 9}
    };

    class Item2D{
    }

    /**
     * Parsed mirror layouts; each entry has an orientation and a list of x/y rotation pairs, one
     * per image view.
     */
    Mirror2DResp mirror2dResp;

    /**
     * Nested x/y angle pairs in the same shape as a mirror entry's images: one layout whose second
     * view turns 180 degrees about its Y axis.
     */
    int[][][] Mirror2D = new int[][][]{{{0, 0}, {0, 180}}};
    float minZoom = 1f, maxZoom = 1f;
    /**
     * Number of the open submenu, or -1 when the main menu shows; onBackPressed and the list item
     * handler branch on it.
     */
    int currentMenu = -1;

    /**
     * Applies mirror layout code_2d_mirror from mirror2dResp: orientation 0 lays the two views
     * side by side, 1 stacks them, any other value shows the four-view grid. It then calls
     * setRatio so the frame is resized and every view reloaded.
     */
    public void set2DMirror(int code_2d_mirror) {
        // In 2D mode the 3D mask and shadow are removed; the 3D handler sets selected2D to -1
        // first so its own mask survives this call.
        if (selected2D >= 0) {
            maskableLayout.setMask(null);
            maskableLayout.invalidate();
            img3DShadow.setImageDrawable(null);
        }
        if (mirror2dResp.mirrors.get(code_2d_mirror).orientation == 0) {
            Log.e("set2dmirror", "into 2dMirror 1");
            layHolder2.setOrientation(LinearLayout.HORIZONTAL);
            layHolder2.setVisibility(View.VISIBLE);
            layHolder4.setVisibility(View.GONE);

            // x goes to setRotationX and y to setRotationY, in degrees; a y of 180 shows that view
            // mirrored left to right.
            mainImageView21.setRotationX(mirror2dResp.mirrors.get(code_2d_mirror).images.get(0).x);
            mainImageView21.setRotationY(mirror2dResp.mirrors.get(code_2d_mirror).images.get(0).y);

            mainImageView22.setRotationX(mirror2dResp.mirrors.get(code_2d_mirror).images.get(1).x);
            mainImageView22.setRotationY(mirror2dResp.mirrors.get(code_2d_mirror).images.get(1).y);
        } else if (mirror2dResp.mirrors.get(code_2d_mirror).orientation == 1) {
            Log.e("set2dmirror", "into 2dMirror 2");
            layHolder2.setOrientation(LinearLayout.VERTICAL);
            layHolder2.setVisibility(View.VISIBLE);
            layHolder4.setVisibility(View.GONE);

            mainImageView21.setRotationX(mirror2dResp.mirrors.get(code_2d_mirror).images.get(0).x);
            mainImageView21.setRotationY(mirror2dResp.mirrors.get(code_2d_mirror).images.get(0).y);

            mainImageView22.setRotationX(mirror2dResp.mirrors.get(code_2d_mirror).images.get(1).x);
            mainImageView22.setRotationY(mirror2dResp.mirrors.get(code_2d_mirror).images.get(1).y);
        } else {
            // Any orientation other than 0 or 1 uses four views and needs at least four image
            // entries in the layout.
            Log.e("set2dmirror", "into 4dMirror");
            layHolder2.setVisibility(View.GONE);
            layHolder4.setVisibility(View.VISIBLE);
            mainImageView41.setRotationX(mirror2dResp.mirrors.get(code_2d_mirror).images.get(0).x);
            mainImageView41.setRotationY(mirror2dResp.mirrors.get(code_2d_mirror).images.get(0).y);

            mainImageView42.setRotationX(mirror2dResp.mirrors.get(code_2d_mirror).images.get(1).x);
            mainImageView42.setRotationY(mirror2dResp.mirrors.get(code_2d_mirror).images.get(1).y);

            mainImageView43.setRotationX(mirror2dResp.mirrors.get(code_2d_mirror).images.get(2).x);
            mainImageView43.setRotationY(mirror2dResp.mirrors.get(code_2d_mirror).images.get(2).y);

            mainImageView44.setRotationX(mirror2dResp.mirrors.get(code_2d_mirror).images.get(3).x);
            mainImageView44.setRotationY(mirror2dResp.mirrors.get(code_2d_mirror).images.get(3).y);
        }
        // Re-applying the current ratio resets zoom and reloads origBMP into the views that just
        // became visible.
        setRatio(selectedRatio);
    }

    /**
     * Restores every adjustment value and minvalue to its default, then moves seekAdjust to the
     * selected adjustment's default position.
     */
    public void resetseekvalue() {
        brightValue = 50;
        contrastValue = 50;
        satuValue = 50;
        sharpValue = 50;
        blurValue = 0;
        minvalue = 20;
        int j = 0;
        // Brightness and contrast return to (50 - 20) * 10 / 6 = 50, blur to 0, sharpness and
        // saturation to 50.
        switch (selectedAdjust) {
            case 0:
                j = (brightValue - minvalue) * 10 / 6;
                break;
            case 1:
                j = this.blurValue;
                break;
            case 2:
                j = (contrastValue - minvalue) * 10 / 6;
                break;
            case 3:
                j = this.sharpValue;
                break;
            case 4:
                j = this.satuValue;
                break;
        }
        seekAdjust.setProgress(j);

    }

    /**
     * Fits a box of ratio lstRatio[value] inside layBase, applies it to the maskable frame centred
     * in its parent, then copies origBMP into currentBMP and into all six views after resetting
     * their zoom.
     */
    public void setRatio(int value) {
        // When layBase is wider than the ratio, height is kept and width derived, otherwise width
        // is kept. With layBase 1080x1500 and 16:9, 0.72 is not above 1.78, so W = 1080 and H =
        // 1080 * 9 / 16 = 607 after integer division; with 1080x1000 and 1:1, 1.08 > 1 gives H =
        // 1000, W = 1000.
        try {
            // Get Width and Height from ratio for imageLayout of all cases
            if ((layBase.getWidth() * 1f) / (layBase.getHeight() * 1f) > (lstRatio[value][0] * 1f) / (lstRatio[value][1] * 1f)) {
                holderH = layBase.getHeight();
                holderW = holderH * lstRatio[value][0] / lstRatio[value][1];
            } else {
                holderW = layBase.getWidth();
                holderH = holderW * lstRatio[value][1] / lstRatio[value][0];
            }
            // Get Params from imagelayout
            RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) maskableLayout.getLayoutParams();
            // Set Params as required respect to ratio
            llp.width = holderW;
            llp.height = holderH;
            // CENTER_IN_PARENT keeps the resized frame centred in its RelativeLayout parent.
            llp.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Set Parameters to image layout
            maskableLayout.setLayoutParams(llp);
            //Invalidate Image layouts for reflacting there sizes in all images
            maskableLayout.invalidate();

            // Resetting currentBMP from origBMP means a ratio change keeps earlier filter and
            // adjust results but shows the bitmap unzoomed in every view.
            currentBMP = origBMP;
            mainImageView21.resetZoom();
            mainImageView22.resetZoom();
            mainImageView41.resetZoom();
            mainImageView42.resetZoom();
            mainImageView43.resetZoom();
            mainImageView44.resetZoom();
            // Set the current image to all image views
            mainImageView21.setImageBitmap(currentBMP);
            mainImageView22.setImageBitmap(currentBMP);
            mainImageView41.setImageBitmap(currentBMP);
            mainImageView42.setImageBitmap(currentBMP);
            mainImageView43.setImageBitmap(currentBMP);
            mainImageView44.setImageBitmap(currentBMP);
        } catch (Exception e) {
            // An out-of-range ratio index fails on the first comparison, before anything changes,
            // and is only printed.
            e.printStackTrace();
        }
    }

    /**
     * Sets a single GPU filter on gpuImage for the chosen position, each with a fixed adjuster
     * amount where one is used, then reads back the result; position 0 instead restores the image
     * as it was opened.
     */
    public void setFilter(int value) {
        switch (value) {//case and perform effects according to value of value
            case 0:
                // Restores openedBMP as the base for both the views and gpuImage, discarding
                // earlier filter and adjust results, so later filters start from the image as
                // opened.
                origBMP = currentBMP = openedBMP;
                gpuImage.setImage(openedBMP);
                break;

            case 1:
                GPUImageEmbossFilter embossfilter = new GPUImageEmbossFilter();
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(embossfilter);
                mFilterAdjuster.adjust(20);
                gpuImage.setFilter(embossfilter);
                break;
            case 2:
                GPUImageGammaFilter gammafilter = new GPUImageGammaFilter();
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(gammafilter);
                mFilterAdjuster.adjust(10);
                gpuImage.setFilter(gammafilter);
                break;
            case 3:
                GPUImagePixelationFilter pixelfilter = new GPUImagePixelationFilter();
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(pixelfilter);
                mFilterAdjuster.adjust(10);
                gpuImage.setFilter(pixelfilter);
                break;
            case 4:
                gpuImage.setFilter(new GPUImageColorInvertFilter());
                break;

            case 5:
                gpuImage.setFilter(new GPUImageGrayscaleFilter());
                break;

            case 6:
                gpuImage.setFilter(new GPUImageSobelEdgeDetection());
                break;
            case 7:
                GPUImagePosterizeFilter posterizefilter = new GPUImagePosterizeFilter();
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(posterizefilter);
                mFilterAdjuster.adjust(5);
                gpuImage.setFilter(posterizefilter);
                break;

            case 8:
                gpuImage.setFilter(new GPUImageExposureFilter());
                break;

            case 9:
                GPUImageHighlightShadowFilter shadowfilter = new GPUImageHighlightShadowFilter();
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(shadowfilter);
                mFilterAdjuster.adjust(100);
                gpuImage.setFilter(shadowfilter);
                break;

            case 10:
                gpuImage.setFilter(new GPUImageMonochromeFilter());
                break;
            case 11:
                GPUImageRGBFilter rgbfilter = new GPUImageRGBFilter();
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(rgbfilter);
                mFilterAdjuster.adjust(10);
                gpuImage.setFilter(rgbfilter);
                break;
            case 12:
                GPUImageWhiteBalanceFilter whitebalancefilter = new GPUImageWhiteBalanceFilter();
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(whitebalancefilter);
                mFilterAdjuster.adjust(10);
                gpuImage.setFilter(whitebalancefilter);
                break;
            default:
                break;
        }
        // For any position above 0 the rendered image is read back from gpuImage and cropped to
        // openedBMP's proportions before becoming both origBMP and currentBMP.
        if(value>0) {
            origBMP = currentBMP = CropBitmapTransparency(gpuImage.getImage());
        }
        mainImageView21.setImageBitmap(currentBMP);
        mainImageView22.setImageBitmap(currentBMP);
        mainImageView41.setImageBitmap(currentBMP);
        mainImageView42.setImageBitmap(currentBMP);
        mainImageView43.setImageBitmap(currentBMP);
        mainImageView44.setImageBitmap(currentBMP);
    }

    /**
     * Fills listAdapter with one row per asset name, sets the highlighted index, then animates the
     * submenu bar in while the main menu bar slides out.
     */
    public void openSubMenu(String path, String[] selectedM, String[] unselectedM, int selectedId) {

        subMenuAdapter.selected = selectedId;
        subMenuAdapter.notifyDataSetChanged();
        //try to create two arryas of  selected and unselected icons
        try {
            listAdapter.clear();
            for (int i = 0; i < selectedM.length; i++) {

                if (selectedM[i].equals(unselectedM[i]))
                    listAdapter.add(new String[]{path + selectedM[i], path + unselectedM[i]});
                else {
                    listAdapter.add(new String[]{path + "selected/" + selectedM[i], path + "unselected/" + unselectedM[i]});

                }
            }
            // Scrolls the list to the highlighted entry; a -1 selection is passed through as is.
            listSubMenu.setSelection(selectedId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //Open sub menu with animation
        layMenu.setAnimation(null);
        // Clearing any running animation first lets a fast reopen start from the views' current
        // state.
        scrollMenu.setAnimation(null);
        // Both bars are visible during the transition: the submenu plays submenuopen while the
        // main menu plays mainmenuclose and is set to GONE when that animation ends.
        layMenu.setVisibility(View.VISIBLE);
        scrollMenu.setVisibility(View.VISIBLE);
        AnimationSet set = new AnimationSet(false);
        Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.submenuopen);
        layMenu.setAnimation(animation1);
        Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.mainmenuclose);
        scrollMenu.setAnimation(animation2);


        animation1.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                layMenu.setAnimation(null);

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationStart(Animation arg0) {

            }

        });
        animation2.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                scrollMenu.setAnimation(null);
                scrollMenu.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }

        });
        set.addAnimation(animation1);
        set.addAnimation(animation2);
        set.start();

    }

    /**
     * Reverses openSubMenu: clears the highlight, re-enables save/share at full alpha, hides the
     * slider container, shows the text layer again and animates the main menu back in while the
     * submenu bar slides out and is set to GONE.
     */
    public void closeSubMenu() {
        subMenuAdapter.selected = -1;
        subMenuAdapter.notifyDataSetChanged();
        btnSaveShare.setEnabled(true);
        btnSaveShare.setAlpha(255);
        layMenu.setAnimation(null);
        scrollMenu.setAnimation(null);
        subMenuAdapter.sticker(true);
        laySeekBase.setVisibility(View.INVISIBLE);
        // Added text and clipart stay visible over the image once no submenu is open.
        layTextBase.setVisibility(View.VISIBLE);
        scrollMenu.setVisibility(View.VISIBLE);
        layMenu.setVisibility(View.VISIBLE);

        AnimationSet set = new AnimationSet(false);
        Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.submenuclose);
        layMenu.setAnimation(animation1);
        Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.mainmenuopen);
        scrollMenu.setAnimation(animation2);


        animation1.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {

                layMenu.setAnimation(null);
                // The submenu bar is only removed from layout after its close animation ends, so
                // it stays on screen while sliding out.
                layMenu.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }

        });
        animation2.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                scrollMenu.setAnimation(null);

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }

        });
        set.addAnimation(animation2);
        set.addAnimation(animation1);
        set.start();

        // Slider positions and values restart from their defaults each time a submenu closes,
        // whatever the image currently shows.
        resetseekvalue();

        disableAll();
        // currentMenu is cleared last, after disableAll, so back presses and list taps see no open
        // menu from here on.
        currentMenu = -1;
    }


    /**
     * Draws a view at its current laid-out size over a white background, so transparent areas come
     * out white; a view with zero width or height makes createBitmap throw.
     */
    Bitmap getSnap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        c.drawColor(Color.WHITE);
        v.draw(c);
        return bitmap;
    }

    /**
     * Runs for any request code: re-enables save/share and deletes the shared temp file if it
     * exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        btnSaveShare.setEnabled(true);
        if (sharedFile != null && sharedFile.exists()) {
            sharedFile.delete();
        }
    }

    /**
     * Crops a bitmap to the bounding box of its visible pixels. For a 10x10 bitmap whose only
     * visible pixels lie in columns 3 to 6 and rows 2 to 7, the result starts at (3, 2) and is
     * 4x6.
     */
    Bitmap BitmapRemoveTransparency(Bitmap bmp) {
        int minX = bmp.getWidth();
        int maxX = -1;
        int minY = bmp.getHeight();
        int maxY = -1;
        // getPixel is called once per pixel, about 2.07 million calls for a 1080x1920 capture.
        for (int y = 0; y < bmp.getHeight(); y++) {
            for (int x = 0; x < bmp.getWidth(); x++) {
                // The top byte of the ARGB int is alpha; any value above 0 counts as visible.
                int alpha = (bmp.getPixel(x, y) >> 24) & 255;
                if (alpha > 0) {   // pixel is not 100% transparent
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        // When no pixel is visible, maxX stays -1 below minX and null is returned instead of a
        // bitmap.
        if ((maxX < minX) || (maxY < minY)) {
            return null; // Bitmap is entirely transparent
        }

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(bmp, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /**
     * Reads no pixels: it crops a centred region of sourceBitmap that keeps one full side and
     * matches openedBMP's width-to-height proportions, used after every GPU read-back.
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        Log.e("minX", "minX : " + minX);
        Log.e("minY", "minY : " + minY);

        Log.e("openedBMPX", "openedBMPX : " + openedBMP.getWidth());
        Log.e("openedBMPY", "openedBMPY : " + openedBMP.getHeight());
        int width = minX;
        int height = minY;

        // Keeps the full source width or height and trims the other side so the result has
        // openedBMP's proportions. Example: a 1000x800 source and a 2000x1000 openedBMP give 0.2 >
        // 0.125, so height = 1000*1000/2000 = 500 and the result is 1000x500, taken from y = 150.
        // openedBMP must be loaded.
        if (openedBMP.getWidth() * 0.10f / openedBMP.getHeight() > minX * 0.10f / minY) {
            height = (openedBMP.getHeight() * width) / openedBMP.getWidth();

        } else {
            width = (openedBMP.getWidth() * height) / openedBMP.getHeight();
        }
        // Halving the leftover centres the crop; integer division drops the odd pixel, so a
        // 1001-wide source cropped to 1000 starts at x = 0.
        minX = (minX - width) / 2;
        minY = (minY - height) / 2;
        Log.e(getClass().getSimpleName(), " X: " + minX + " Y: " + minY + " W: " + width + " H: " + height);
        // The crop is centred on the source.
        return Bitmap.createBitmap(sourceBitmap, minX, minY, width, height);

    }


}
