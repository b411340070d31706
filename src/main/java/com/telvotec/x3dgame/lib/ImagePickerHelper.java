package com.telvotec.x3dgame.lib;

import android.app.Activity;
import android.content.Intent;

// SKELETON: only enough to compile; the full helper is issue 7's.
public class ImagePickerHelper {
	public static void init(Activity activity) { }
	public static void openCamera() { }
	public static void openPhotoLibrary() { }
	public static void onPickFinish(int requestCode, int resultCode, Intent data) { }
	public static boolean resizeJpegImage(String src, String dest, int maxWidth, int maxHeight, int quality) { return false; }
}
