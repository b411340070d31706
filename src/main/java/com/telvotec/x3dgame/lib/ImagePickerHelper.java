package com.telvotec.x3dgame.lib;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.unity3d.player.UnityPlayer;
import com.telvotec.x3dgame.X3DGameActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a photo with the camera or picks one from the album, and sends the image's file path to
 * the script's "ImagePickerHelper_OnPickFinish". The activity given to init starts the intents and
 * hands their results to onPickFinish.
 */
public class ImagePickerHelper {

	private final static String TAG = ImagePickerHelper.class.getName();

	/**
	 * The camera writes here. The name is fixed, so the path is still known when the game process
	 * was ended while the camera was in front; each photo replaces the one before.
	 */
	private final static String CAMERA_FILE_NAME = "x3dgame_camera.jpg";

	private static Activity sActivity = null;

	public static void init(Activity activity) {
		sActivity = activity;
	}

	private static File getCameraFile() {
		return new File(sActivity.getExternalFilesDir(null), CAMERA_FILE_NAME);
	}

	public static void openCamera() {
		File file = getCameraFile();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri uri;
		// From API 24 a file:// URI may not leave the app, so the camera gets a content URI of the
		// FileProvider (xml/file_paths) with write access.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(sActivity, sActivity.getPackageName() + ".fileprovider", file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(file);
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		sActivity.startActivityForResult(intent, X3DGameActivity.INTENT_TAKE_PICTURE);
	}

	public static void openPhotoLibrary() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		sActivity.startActivityForResult(intent, X3DGameActivity.INTENT_GET_PHOTO);
	}

	/**
	 * A result other than RESULT_OK, or a picked image without a path, sends nothing.
	 */
	public static void onPickFinish(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			LogHelper.d(TAG, "onPickFinish cancelled, requestCode = " + requestCode);
			return;
		}

		String path = null;
		if (requestCode == X3DGameActivity.INTENT_TAKE_PICTURE) {
			path = getCameraFile().getAbsolutePath();
		} else if (requestCode == X3DGameActivity.INTENT_GET_PHOTO) {
			path = getPathFromUri(data.getData());
		}

		LogHelper.d(TAG, "onPickFinish path = " + path);
		if (path != null) {
			UnityPlayer.UnitySendMessage("GameMain", "ImagePickerHelper_OnPickFinish", path);
		}
	}

	private static String getPathFromUri(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = sActivity.getContentResolver().query(uri, projection, null, null, null);
		if (cursor == null) {
			return null;
		}
		String path = null;
		try {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} finally {
			cursor.close();
		}
		return path;
	}

	/**
	 * Writes dest as a JPEG of the given quality that fits within maxWidth x maxHeight, keeping
	 * the aspect; a smaller image keeps its size. Returns false when src cannot be decoded or dest
	 * cannot be written.
	 */
	public static boolean resizeJpegImage(String src, String dest, int maxWidth, int maxHeight, int quality) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(src, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return false;
		}

		float scale = Math.min(1f, Math.min((float) maxWidth / options.outWidth, (float) maxHeight / options.outHeight));
		int width = Math.max(1, Math.round(options.outWidth * scale));
		int height = Math.max(1, Math.round(options.outHeight * scale));

		// The image is decoded at the largest power-of-two reduction that stays at least as big as
		// the result, then scaled to the exact size.
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(src, options);
		if (bitmap == null) {
			return false;
		}

		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(dest);
			return scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (scaled != bitmap) {
				scaled.recycle();
			}
			bitmap.recycle();
		}
	}
}
