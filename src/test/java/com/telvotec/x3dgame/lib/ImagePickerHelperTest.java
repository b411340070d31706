/*
 * Tests for MainActivity's image helpers: takePhoto starts a camera or album activity for result,
 * the result is fed back with Robolectric's receiveResult, and the chosen file path is expected as
 * a GameMain.ImagePickerHelper_OnPickFinish message to Unity, which picked collects. Two more
 * tests cover resizeJpegImage, which fits a JPEG inside a box, and updatePhoto, which copies a
 * photo into MediaStore, deletes the source and toasts on success.
 */
package com.telvotec.x3dgame.lib;

import static com.daltatec.w4.lejuquickmhzt.GameTestSupport.startGame;
import static com.daltatec.w4.lejuquickmhzt.GameTestSupport.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.daltatec.w4.lejuquickmhzt.MainActivity;
import com.telvotec.x3dgame.R;
import com.telvotec.x3dgame.X3DGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerHelperTest {

    /**
     * The message prefix up to and including the opening parenthesis; picked strips it and the
     * closing one to leave the bare path.
     */
    private static final String PICKED = "GameMain.ImagePickerHelper_OnPickFinish(";

    /**
     * Keeps only pick messages so other Unity traffic is ignored, e.g.
     * "GameMain.ImagePickerHelper_OnPickFinish(/sdcard/DCIM/a.jpg)" becomes "/sdcard/DCIM/a.jpg".
     */
    private static List<String> picked() {
        return unityMessages().stream().filter(m -> m.startsWith(PICKED))
                .map(m -> m.substring(PICKED.length(), m.length() - 1)).collect(Collectors.toList());
    }

    /**
     * Writes a blank bitmap as a quality-90 JPEG so a test has a real file of known width and
     * height, and returns the same file so it can be used inline.
     */
    private static File writeJpeg(File file, int width, int height) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void cameraPhotoPathGoesToUnity() throws Exception {
        MainActivity game = startGame();
        // The word "takePhoto" selects the camera; the started intent is then checked for action,
        // request code and output URI.
        game.takePhoto("takePhoto");
        IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        assertEquals(X3DGameActivity.INTENT_TAKE_PICTURE, started.requestCode);
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output is a FileProvider content URI whose authority is the package name plus
        // ".fileprovider".
        assertEquals(game.getPackageName() + ".fileprovider", output.getAuthority());
        // The camera result is returned with null data, so the path sent to Unity has to come from
        // the output file the helper chose before starting the camera.
        shadowOf(game).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(1, picked().size());
        // Mapping the reported path back through the same FileProvider must give the EXTRA_OUTPUT
        // URI, which proves the reported path is the file the camera was told to write.
        assertEquals(output, FileProvider.getUriForFile(game, output.getAuthority(), new File(picked().get(0))));
    }

    @Test
    public void albumPickSendsItsPathCancelAndOtherWordsDoNothing() {
        MainActivity game = startGame();
        game.takePhoto("openPhotoAlbum");
        IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        assertEquals(X3DGameActivity.INTENT_GET_PHOTO, started.requestCode);
        Uri image = Uri.parse("content://gallery/images/7");
        // The cursor answers queries on the picked content URI with one row whose DATA column
        // holds the file path that should reach Unity.
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(List.of(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{"/sdcard/DCIM/a.jpg"}});
        shadowOf(game.getContentResolver()).setCursor(image, cursor);
        // A cancelled pick must send nothing; only the RESULT_OK delivery below produces a
        // message.
        shadowOf(game).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertTrue(picked().isEmpty());
        shadowOf(game).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(List.of("/sdcard/DCIM/a.jpg"), picked());

        // "camera" is not one of the two words takePhoto accepts, so no activity is started.
        game.takePhoto("camera");
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }

    @Test
    public void resizeFitsWithinTheSizeKeepingTheAspect() throws Exception {
        MainActivity game = startGame();
        File src = writeJpeg(new File(game.getCacheDir(), "src.jpg"), 400, 200);
        File dest = new File(game.getCacheDir(), "dest.jpg");
        // A 400x200 source fitted into 100x100 scales by min(100/400, 100/200) = 0.25, giving
        // 100x50 with the aspect kept.
        assertTrue(game.resizeJpegImage(src.getPath(), dest.getPath(), 100, 100, 80));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(dest.getPath(), bounds);
        assertEquals(100, bounds.outWidth);
        assertEquals(50, bounds.outHeight);
        // With invalid data disallowed, decoding the missing file yields no bitmap instead of a
        // placeholder, so resizeJpegImage must report false.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        assertFalse(game.resizeJpegImage(new File(game.getCacheDir(), "none.jpg").getPath(), dest.getPath(), 100, 100, 80));
    }

    @Test
    public void updatePhotoSavesToTheGalleryAndDeletesTheSource() throws Exception {
        MainActivity game = startGame();
        File src = writeJpeg(new File(game.getCacheDir(), "shot.jpg"), 40, 30);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        ShadowContentResolver resolver = shadowOf(game.getContentResolver());
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The first insert is expected to get row id 1, so the stream registered for that row
        // receives the bytes the helper writes into the gallery.
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery);
        game.updatePhoto(src.getPath());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
        assertTrue(gallery.size() > 0);
        // After a successful copy the source file is deleted and the tips_photo string is shown as
        // a toast.
        assertFalse(src.exists());
        assertEquals(game.getString(R.string.tips_photo), ShadowToast.getTextOfLatestToast());

        // A gallery that refuses the image gives no url, and no success toast.
        ShadowToast.reset();
        // Row id 2 belongs to the second updatePhoto call; this stream swallows every write and
        // only fails when closed.
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2), new OutputStream() {
            @Override
            public void close() throws java.io.IOException {
                throw new java.io.IOException("full");
            }

            @Override
            public void write(int b) {
            }
        });
        game.updatePhoto(writeJpeg(new File(game.getCacheDir(), "shot2.jpg"), 40, 30).getPath());
        // The toast count was reset just before, so 0 means the failed save showed no toast at
        // all.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
