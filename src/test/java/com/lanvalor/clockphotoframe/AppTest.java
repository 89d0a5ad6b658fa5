/*
 * Robolectric tests that walk the app as a user would, from the launcher's frame grid through the
 * editor, stickers, filters, saving, My Creations and the preview's share and menu actions. Each
 * test sets up activities for real and follows started intents with next, so the screens pass
 * state through AppConfig just as they do on a device. Native graphics mode gives real bitmap
 * pixels, so filter output, compression and image sizes can be checked.
 */
package com.lanvalor.clockphotoframe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import sticker.StickerLayout;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A 40×30 photo of one colour, so any pixel shows the whole effect of a filter.
     */
    private final Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);

    @Before
    public void setUp() {
        // AppConfig is static, so each test resets the editor's photo to start from the same
        // state.
        photo.eraseColor(Color.rgb(200, 120, 40));
        AppConfig.selectedBitmap = photo;
    }

    /** Opens the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        // setup() runs the activity through create, start and resume so its views exist, and the
        // intent is passed so getIntent works.
        return (T) Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
    }

    private static View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void touch(View view, int action, float x, float y) {
        // Dispatching goes through the view's own touch handling, as a real finger would.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static Bitmap shown(View view) {
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    /** From the app's start: a tap on the second frame of the launcher's grid. */
    private Edit_Activity editor() throws Exception {
        // Starting from the launch intent checks that the launcher opens the frame grid.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity grid = Robolectric.buildActivity(Frame__Grid_View_Activity.class, launch).setup().get();
        ((GridView) content(grid)).performItemClick(null, 1, 1);
        return next(grid);
    }

    @Test
    public void frameTapOpensEditorWithThatFrameOverThePhoto() throws Exception {
        Edit_Activity editor = editor();
        ImageView frame = editor.findViewById(R.id.imgupimg11);
        // The editor draws the frame chosen in the grid from AppConfig.selectedFrameIndex.
        assertEquals((int) AppConfig.frames[1], shadowOf(frame.getDrawable()).getCreatedFromResId());
        assertSame(photo, shown(editor.findViewById(R.id.piciv)));
    }

    @Test
    public void pickedImageBecomesThePreview() throws Exception {
        Edit_Activity editor = editor();
        editor.findViewById(R.id.bgallery).performClick();
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        ByteArrayOutputStream large = new ByteArrayOutputStream();
        // A 4000 px wide image, served through the content resolver for the picked Uri, must come
        // out 2000 px wide as the editor's photo.
        Bitmap.createBitmap(4000, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, large);
        Uri uri = Uri.parse("content://media/7");
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(large.toByteArray()));
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(2000, AppConfig.selectedBitmap.getWidth());
        assertSame(AppConfig.selectedBitmap, shown(editor.findViewById(R.id.piciv)));
    }

    @Test
    public void dragOffStickersMovesThePhoto() throws Exception {
        Edit_Activity editor = editor();
        // R.id.slsave holds both the sticker layer and the photo; with no sticker under the finger
        // the layer refuses the press and the photo's listener takes it.
        touch(editor.findViewById(R.id.slsave), MotionEvent.ACTION_DOWN, 10, 10);
        touch(editor.findViewById(R.id.slsave), MotionEvent.ACTION_MOVE, 40, 30);
        float[] values = new float[9];
        ((ImageView) editor.findViewById(R.id.piciv)).getImageMatrix().getValues(values);
        // The translation equals the finger's movement of (30, 20), as the photo's starting matrix
        // has no translation here.
        assertEquals(30, values[Matrix.MTRANS_X], 0.01);
        assertEquals(20, values[Matrix.MTRANS_Y], 0.01);
    }

    @Test
    public void effectsButtonTogglesPanelOfFiltersEachWithItsOwnLook() throws Exception {
        Edit_Activity editor = editor();
        editor.findViewById(R.id.camera).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.effectll).getVisibility());
        // Lets the RecyclerView lay out, so holders exist for the positions tapped below.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView strip = editor.findViewById(R.id.rvselect);
        // Position 4 is row 3 of LOOKS, whose saturation is 0.
        strip.findViewHolderForAdapterPosition(4).itemView.performClick(); // B&W
        int grey = shown(editor.findViewById(R.id.piciv)).getPixel(0, 0);
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
        strip.findViewHolderForAdapterPosition(0).itemView.performClick(); // Original
        // Original must give back exactly the unfiltered pixels, so filters start from
        // selectedBitmap and do not stack.
        assertTrue(photo.sameAs(shown(editor.findViewById(R.id.piciv))));
        Set<Integer> looks = new HashSet<>();
        for (int position = 0; position < 21; position++) {
            editor.onFilterSelected(position);
            looks.add(shown(editor.findViewById(R.id.piciv)).getPixel(0, 0));
        }
        // Twenty-one different colours prove every strip position gives its own look.
        assertEquals(21, looks.size());
        // A second press closes the panel.
        editor.findViewById(R.id.camera).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.effectll).getVisibility());
    }

    @Test
    public void pickedStickerMovesZoomsTurnsHidesHandlesAndIsRemoved() throws Exception {
        Edit_Activity editor = editor();
        editor.findViewById(R.id.bsticker).performClick();
        Activity picker = next(editor);
        ((GridView) content(picker)).performItemClick(null, 3, 3);
        Intent request = new Intent(editor, Sticker_Grid_Activity.class);
        shadowOf(editor).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Lays out the new sticker so its size and position are known.
        shadowOf(Looper.getMainLooper()).idle();
        StickerLayout layer = editor.findViewById(R.id.sticker_layout);
        ViewGroup sticker = (ViewGroup) layer.getChildAt(0);
        View touched = editor.findViewById(R.id.slsave);
        float x = sticker.getLeft() + sticker.getWidth() / 2f, y = sticker.getTop() + sticker.getHeight() / 2f;
        // The handles sit on the image's corners, so d is the offset along each axis from the
        // sticker's centre to each handle's centre.
        float d = (sticker.getWidth() - sticker.getChildAt(1).getWidth()) / 2f; // centre to each handle
        touch(touched, MotionEvent.ACTION_DOWN, x, y);
        touch(touched, MotionEvent.ACTION_MOVE, x += 20, y += 10);
        assertEquals(20, sticker.getTranslationX(), 0.01);
        // After the drag, (x, y) is the centre again, so (x + d, y + d) is the zoom handle.
        touch(touched, MotionEvent.ACTION_DOWN, x + d, y + d); // zoom, bottom right
        touch(touched, MotionEvent.ACTION_MOVE, x + 2 * d, y + 2 * d);
        assertEquals(2, sticker.getScaleX(), 0.01);
        // At scale 2 the top-right rotate handle is 2d from the centre on each axis.
        touch(touched, MotionEvent.ACTION_DOWN, x + 2 * d, y - 2 * d); // rotate, top right
        touch(touched, MotionEvent.ACTION_MOVE, x + 2 * d, y + 2 * d);
        assertEquals(90, sticker.getRotation(), 0.01);
        layer.getPreview();
        for (int i = 1; i < 4; i++) {
            assertNotEquals(View.VISIBLE, sticker.getChildAt(i).getVisibility());
        }
        // After the 90 degree turn this point maps to the hidden remove handle's centre, which is
        // also the image's corner, so the image takes the press and shows the handles instead.
        touch(touched, MotionEvent.ACTION_DOWN, x + 2 * d, y - 2 * d); // remove, turned to top right: hidden
        assertEquals(1, layer.getChildCount());
        touch(touched, MotionEvent.ACTION_DOWN, x + 2 * d, y - 2 * d); // shown by the touch before
        assertEquals(0, layer.getChildCount());
    }

    @Test
    public void doneSavesACreationThatMyCreationsListsNewestFirstAndOpens() throws Exception {
        // An older creation whose name sorts before any new save, to check the order of the list.
        File older = new File(app.getFilesDir(), "creations/creation_1.jpg");
        older.getParentFile().mkdirs();
        older.createNewFile();
        Edit_Activity editor = editor();
        editor.findViewById(R.id.bDone).performClick();
        ViewGroup result = (ViewGroup) content(next(editor));
        assertSame(AppConfig.finalBitmap, shown(result.getChildAt(0)));
        result.getChildAt(1).performClick(); // Save
        Uri saved = AppConfig.imageUri;
        // The authority and folder come from the FileProvider set up for the app.
        assertTrue(saved.toString().startsWith("content://com.lanvalor.clockphotoframe.fileprovider/creations/"));
        Creation_Preview_Anniversary preview = next((Activity) result.getContext());
        assertNotNull(((ImageView) preview.findViewById(R.id.iv_creationzoom)).getDrawable());
        preview.onBackPressed();
        // Back from the preview opens My Creations.
        Activity creations = next(preview);
        GridView list = (GridView) content(creations);
        assertEquals(2, list.getCount());
        // Cleared so the assertion below proves that the tap itself set the Uri.
        AppConfig.imageUri = null;
        // Position 0 must be the new save, the newest.
        list.performItemClick(null, 0, 0);
        assertEquals(saved, AppConfig.imageUri);
        assertEquals(Creation_Preview_Anniversary.class.getName(), shadowOf(creations).getNextStartedActivity().getComponent().getClassName());
    }

    private Creation_Preview_Anniversary preview() {
        // The preview reads the creation to show from AppConfig.imageUri, so it is set before
        // setup.
        AppConfig.imageUri = Uri.parse("file:///creation_9.jpg");
        return Robolectric.buildActivity(Creation_Preview_Anniversary.class).setup().get();
    }

    @Test
    public void shareButtonsSendTheCreationOrTellTheAppIsMissing() {
        Creation_Preview_Anniversary preview = preview();
        preview.findViewById(R.id.ivMore).performClick();
        // The more button sends a chooser, and the image Uri is inside the intent it wraps.
        Intent shared = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(AppConfig.imageUri, shared.getParcelableExtra(Intent.EXTRA_STREAM));
        preview.findViewById(R.id.ivWhatsapp).performClick();
        shared = shadowOf(preview).getNextStartedActivity();
        // This button targets one messaging app by its package.
        assertEquals("com.whatsapp", shared.getPackage());
        assertEquals(AppConfig.imageUri, shared.getParcelableExtra(Intent.EXTRA_STREAM));
        // From here on, starting an activity that nothing resolves throws, so the missing-app path
        // and its toast run.
        shadowOf(app).checkActivities(true);
        preview.findViewById(R.id.ivWhatsapp).performClick();
        assertEquals("WhatsApp doesn't installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuSharesTheAppOpensTheStoreAndHomeAndBackOpenMyCreations() {
        Creation_Preview_Anniversary preview = preview();
        shadowOf(preview).clickMenuItem(R.id.share_app);
        Intent sent = shadowOf(preview).getNextStartedActivity();
        assertEquals(AppConfig.shareMessage + AppConfig.appLink, sent.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(preview).clickMenuItem(R.id.moreapp);
        assertEquals(Uri.parse(AppConfig.moreAppsLink), shadowOf(preview).getNextStartedActivity().getData());
        shadowOf(preview).clickMenuItem(R.id.rate_us);
        assertEquals(Uri.parse(AppConfig.appLink), shadowOf(preview).getNextStartedActivity().getData());
        shadowOf(app).checkActivities(true);
        shadowOf(preview).clickMenuItem(R.id.rate_us);
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
        preview.onBackPressed();
        Intent back = shadowOf(preview).getNextStartedActivity();
        assertEquals(My_Creation_Activity.class.getName(), back.getComponent().getClassName());
        // Back starts My Creations as a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags());
        shadowOf(preview).clickMenuItem(android.R.id.home);
        // Home goes up with CLEAR_TOP and finishes the preview.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, shadowOf(preview).getNextStartedActivity().getFlags());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void closeAndBackReturnToTheFramesAndTheBannerNeedsANetwork() throws Exception {
        Edit_Activity editor = editor();
        // With the default network the banner is shown.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ad_view).getVisibility());
        editor.findViewById(R.id.bRemove).performClick();
        assertEquals(Frame__Grid_View_Activity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        editor.onBackPressed();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, shadowOf(editor).getNextStartedActivity().getFlags());
        assertTrue(editor.isFinishing());
        // Without an active network, a newly opened editor hides the banner.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(View.GONE, editor().findViewById(R.id.ad_view).getVisibility());
    }
}
