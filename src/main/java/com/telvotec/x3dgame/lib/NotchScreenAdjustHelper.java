/*
 * Decides whether the activity's window sits under a display cutout and reports a top inset in
 * pixels for it. hasNotchScreen stores the activity in mContext, which the private vendor probes
 * depend on, so those probes only run after it; getNotchSize calls it first. On API 28 and above
 * it uses the platform DisplayCutout and the window's cutout mode. On API 26–27, or when the root
 * insets are not yet available, it tries reflective vendor probes, each of which yields false when
 * its class or method is missing. getNotchSize then returns the status bar height unless a global
 * setting hides the cutout, and getDeviceBrand maps Build.BRAND to a DEVICE_BRAND_* code that is
 * used here only in log messages.
 */
package com.telvotec.x3dgame.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotchScreenAdjustHelper {
    private static Context mContext = null;
    /**
     * Returned as-is by getNotchSizeAtOppo; nothing here converts it to pixels.
     */
    private static int default_notch_size = 80;
    private static final int VIVO_NOTCH = 0x00000020;//是否有刘海
	private static final int VIVO_FILLET = 0x00000008;//是否有圆角

	/**
	 * Codes returned by getDeviceBrand; 0 means no listed brand matched.
	 */
	public static final int DEVICE_BRAND_OPPO = 1;
	public static final int DEVICE_BRAND_HUAWEI = 2;
	public static final int DEVICE_BRAND_VIVO = 3;
	public static final int DEVICE_BRAND_XIAOMI = 4;

    public static boolean hasNotchScreen(Activity activity) {
        // Stored before any early return, so mContext is set for every later probe, even on old
        // API levels.
        mContext = activity;
        // Below API 26 the result is always false and no probe runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // getRootWindowInsets returns null while the decor view is not attached; in that case
            // control falls through to the vendor probes.
            WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                // On API 28 and above a null cutout means the display has none.
                if (displayCutout == null) {
                    LogHelper.e("NotchScreenAdjustHelper","displayCutout is null!");
                    return false;
                }
				// In NEVER mode the window is kept out of the cutout area, so no adjustment is
				// reported.
				if (activity.getWindow().getAttributes().layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER) {
                    LogHelper.e("NotchScreenAdjustHelper","layoutInDisplayCutoutMode is "+activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
					return false;
				}
                return true;
            }
        }

        // Runs the probes in order and stops at the first true; each one returns false rather than
        // throwing when its vendor API is missing.
        return hasNotchAtXiaomi()
                || hasNotchAtHuawei()
                || hasNotchAtOPPO()
                || hasNotchAtVivo();

    }

    public static int getNotchSize(Activity activity) {
        int notchSize = 0;
		// Used only in the log messages below.
		int device = getDeviceBrand();
		if (!hasNotchScreen(activity)) {
			notchSize = 0;
			Log.i("NotchScreenAdjustHelper", "NoNotchScreen!"+"---brand="+device+"\n");
			LogHelper.i("NotchScreenAdjustHelper", "NoNotchScreen!"+"---brand="+device+"\n");
		}else
		{
			//检查是否禁用刘海
			int NotchStatus = Settings.Global.getInt(mContext.getContentResolver(),
					"force_black", 0);
			// The setting defaults to 0 when it is absent; only the value 1 forces the size to 0.
			if (NotchStatus == 1)
			{
				notchSize = 0;
			}else
			{
				// Uses the system status bar height as the notch size; if the resource is missing,
				// the size stays 0 even though a notch was detected.
				int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
				if (resourceId > 0)
				{
					notchSize = activity.getResources().getDimensionPixelSize(resourceId);
				}
				Log.i("NotchScreenAdjustHelper", "HasNotchScreen!"+"---brand="+device+"\nNotchSize="+notchSize+"!");
				LogHelper.i("NotchScreenAdjustHelper", "HasNotchScreen!"+"---brand="+device+"\nNotchSize="+notchSize+"!");
			}
		}
        return notchSize;
    }

    //小米判断
    private static boolean hasNotchAtXiaomi() {
        int notch = 0;
        String name = "ro.miui.notch";
        // Exact, case-sensitive match on the manufacturer; other devices skip reflection and get
        // false.
        if ("Xiaomi".equals(Build.MANUFACTURER)) {
            try {
                ClassLoader classLoader = mContext.getClassLoader();
                Class<?> SystemProperties = classLoader.loadClass("android.os.SystemProperties");
                Class[] typeArgs = new Class[2];
                typeArgs[0] = String.class;
                typeArgs[1] = int.class;
                // Calls SystemProperties.getInt(name, 0), so a missing property gives 0 and the
                // method returns false.
                Method get = SystemProperties.getMethod("getInt", typeArgs);
                Object[] valueArgs = new Object[2];
                valueArgs[0] = name;
                valueArgs[1] = 0;
                // The method is static, so the Class object passed as the receiver is ignored.
                notch = (Integer)get.invoke(SystemProperties, valueArgs);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        if (notch == 1) {
            Log.e("NotchAdjustHelper","hasNotchAtXiaomi:"+"true");
        } else {
            Log.e("NotchAdjustHelper","hasNotchAtXiaomi:"+"false");
        }
        return notch == 1;
    }

    private static int getNotchSizeAtXiaomi(Context context) {
        int notchSize = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            notchSize = context.getResources().getDimensionPixelSize(resourceId);
        }
        return notchSize;

    }

    //华为判断
    private static boolean hasNotchAtHuawei() {
        boolean ret = false;
		ClassLoader cl = null;
		try {
			cl = mContext.getClassLoader();
			Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
			ret = (boolean) get.invoke(HwNotchSizeUtil);
		} catch (ClassNotFoundException e) {
			Log.e("NotchAdjustHelper", "hasNotchAtHuawei ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			Log.e("NotchAdjustHelper", "hasNotchAtHuawei NoSuchMethodException");
		} catch (Exception e) {
			Log.e("NotchAdjustHelper", "hasNotchAtHuawei Exception");
		} finally {
			// Returning from finally gives false on every failure path, because ret keeps its
			// initial value.
			return ret;
		}
    }

    public static int getNotchSizeAtHuawei(Context context) {
		// Keeps the default {0, 0} when reflection fails and returns the second element, so the
		// result is 0 in that case.
		int ret[] = {0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("NotchScreenUtil", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("NotchScreenUtil", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("NotchScreenUtil", "getNotchSize Exception");
        }

        return ret[1];
    }

    //vivo判断
    private static boolean hasNotchAtVivo() {
        boolean ret = false;
		ClassLoader cl = null;
		try {
			cl = mContext.getClassLoader();
			Class FtFeature = cl.loadClass("android.util.FtFeature");
			Method method = FtFeature.getMethod("isFeatureSupport", int.class);
			// Asks the vendor feature API about the VIVO_NOTCH flag; any failure leaves ret false.
			ret = (boolean) method.invoke(FtFeature, VIVO_NOTCH);
		} catch (ClassNotFoundException e) {
			Log.e("NotchAdjustHelper", "hasNotchAtVivo ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			Log.e("NotchAdjustHelper", "hasNotchAtVivo NoSuchMethodException");
		} catch (Exception e) {
			Log.e("NotchAdjustHelper", "hasNotchAtVivo Exception");
		} finally {
			return ret;
		}
    }

    public static int getNotchSizeAtVivo(Context context) {
        // Converts a fixed 32 dp to pixels; for example, at a density of 3.0 this is 96 px.
        return dp2px(context, 32);
    }

    private static int dp2px(Context context, int dp) {
        // applyDimension multiplies dp by the display density, and the cast truncates the
        // fractional pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    //OPPO判断
    private static boolean hasNotchAtOPPO() {
		boolean ret = false;
		ClassLoader cl = null;
		String packageName = mContext.getPackageName();
		// Without this system feature no reflection is tried and the result is false.
		if(mContext.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism"))
		{
			try {
				cl = mContext.getClassLoader();
				Class compatUtils = cl.loadClass("com.color.util.ColorDisplayCompatUtils");
				Method method = compatUtils.getMethod("inInstalledCompatPkgList", int.class);
				// The reflected result is negated, so true from that call means no notch is
				// reported; any failure leaves ret false.
				ret = !(boolean) method.invoke(compatUtils, packageName);
			} catch (ClassNotFoundException e) {
				Log.e("NotchAdjustHelper", "hasNotchAtOppo ClassNotFoundException");
			} catch (NoSuchMethodException e) {
				Log.e("NotchAdjustHelper", "hasNotchAtOppo NoSuchMethodException");
			} catch (Exception e) {
				Log.e("NotchAdjustHelper", "hasNotchAtOppo Exception");
			} finally {
				return ret;
			}
		}
		return ret;
	}

	//OPPO刘海尺寸
	public static int getNotchSizeAtOppo() {
		return default_notch_size;
    }

    //厂商区分
	public static int getDeviceBrand() {
		int deviceType = 0;
		// Trimming and upper-casing make the match case-insensitive, so "Honor" matches as well.
		String brand = Build.BRAND.trim().toUpperCase();
		String huawei = "HUAWEI";
		String honor = "HONOR";
		String oppo = "OPPO";
		String vivo = "VIVO";
		String xiaomi = "XIAOMI";

		LogHelper.i("NotchScreenAdjustHelper", "getDeviceBrand()->" + brand);

		// Substring checks run in this order and the first match wins; HONOR maps to the same code
		// as HUAWEI.
		if (brand.contains(huawei)) {
			deviceType = DEVICE_BRAND_HUAWEI;
			Log.d("device brand", huawei);
		}else if (brand.contains(honor)) {
			deviceType = DEVICE_BRAND_HUAWEI;
			Log.d("device brand", honor);
		}else if (brand.contains(oppo)) {
			deviceType = DEVICE_BRAND_OPPO;
			Log.d("device brand", oppo);
		}else if (brand.contains(vivo)) {
			deviceType = DEVICE_BRAND_VIVO;
			Log.d("device brand", vivo);
		}else if (brand.contains(xiaomi)) {
			deviceType = DEVICE_BRAND_XIAOMI;
			Log.d("device brand", xiaomi);
		}

		// Returns 0 when the brand contains none of the listed names.
		return deviceType;
	}

}
