/*
 * Records microphone audio to AMR files and plays recordings back, reporting to Unity's GameMain
 * object. init must supply an Activity, since each operation casts the context and posts its work
 * to the UI thread; stopRecord, playRecord and endRecord cast to X3DGameActivity, their
 * CompatActivity variants to X3DGameAppCompatActivity. startRecord creates the recorder and starts
 * a meter loop that reposts itself every 200 ms while the recorder exists, sending volume steps;
 * stopping releases the recorder, which ends the loop, and reports the file name and duration. One
 * static recorder and one static player are shared, so each new start or play releases the
 * previous one.
 */
package com.telvotec.x3dgame.lib;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;

import com.unity3d.player.UnityPlayer;
import com.telvotec.x3dgame.X3DGameActivity;
import com.telvotec.x3dgame.X3DGameAppCompatActivity;

import java.io.File;
import java.util.Calendar;

public class SoundRecorderHelper {
	
	private final static String TAG = SoundRecorderHelper.class.getName();		
	
	private static Context sContext = null;
	private static String sTempFilePath = null;
	private static String sTempFileName = null;	
	private static MediaRecorder mrRecorder = null;
	private static MediaRecorder mRecorder = null;
	private static MediaPlayer mPlayer = null;
	private static File soundFile;
	/**
	 * Name of the latest recording file, set at each start and reported with the duration when
	 * recording stops.
	 */
	private static String mCurPath = "";
	/**
	 * Whole seconds since the epoch; stop minus start gives the reported duration, truncated to
	 * seconds.
	 */
	private static int mLastStartSecond = 0;
	private static int mLastStopSecond = 0;
	/**
	 * Incremented at each start so successive files are named record_android_0.amr,
	 * record_android_1.amr and so on.
	 */
	private static int mRandomCount = 0;
	/**
	 * Base directory kept from the last non-null argument to startRecord.
	 */
	private static String pathName="";
	/**
	 * Number of volume steps; reported volumes are clamped to the range 0 to 7.
	 */
	private static final int mMicNum = 8;	
	private static final Handler mHandler = new Handler();
	private static Runnable mUpdateMicStatusTimer = new Runnable() {
		public void run() {			
			updateMicStatus();
		}
	};
	/**
	 * Amplitude divisor for the meter and the poll interval in milliseconds.
	 */
	private static int BASE = 600;
	private static int SPACE = 200;
	/**
	 * Last volume step sent to Unity; a new step is sent only when it differs.
	 */
	private static int pre_db = 0;
	
	public static void init(Context context){
		sContext = context;
		mCurPath = "";
	}
	/**
	 * Returns true at once; the real start runs later on the UI thread, and a failure there only
	 * prints a stack trace.
	 */
	public static boolean startRecord(final String extern){
		
		if (extern!=null){
			pathName = extern;
		}
		
		((Activity)sContext).runOnUiThread(new Runnable() {			
			public void run() {
				try {
					mCurPath = String.format("record_android_%s.amr", mRandomCount++);
					
					
					// Recordings go under pathName/record/local; if that directory cannot be
					// created the start is abandoned with no report to the caller.
					File file= new File(pathName+File.separator+"record"+File.separator+"local");
					if(!file.exists() && !file.mkdirs()){
						return;
					}
					// Releases a recorder left over from an earlier start before replacing it.
					if (mRecorder != null) {
						mRecorder.release();
					}
					mRecorder = new MediaRecorder();
					soundFile=new File(pathName+File.separator+"record"+File.separator+"local"+File.separator+mCurPath);
								
									
					// MediaRecorder needs this order: audio source, then output format, then
					// encoder and output file, all before prepare and start.
					mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
					mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
					mRecorder.setOutputFile(soundFile.getAbsolutePath());
					
					mRecorder.prepare();
					mRecorder.start();
					
					mLastStartSecond = (int) (Calendar.getInstance().getTimeInMillis() / 1000);	
					
					
					// Starts the meter loop, which keeps reposting itself while mRecorder is
					// non-null.
					updateMicStatus();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return true;
	}
	
	/**
	 * Does nothing when no recording is active; otherwise releases the recorder and sends
	 * "name@seconds", e.g. record_android_3.amr@5 for a five-second take.
	 */
	public static void stopRecord(){
		((X3DGameActivity)sContext).runOnUiThread(new Runnable() {			
			public void run() {
				try {
					if(mRecorder !=null)
					{
						try {
							mRecorder.stop();//停止录音
						} catch (RuntimeException e) {
							// A stop right after the start throws; the recorder is still released.
							e.printStackTrace();
						}
						mRecorder.release();//释放了MediaRecorder对象。
						mRecorder=null;
						// Call the Unity function
						mLastStopSecond = (int) (Calendar.getInstance().getTimeInMillis()/1000);
						UnityPlayer.UnitySendMessage("GameMain", "SoundRecorderHelper_OnRecordFinish", mCurPath + "@" + (mLastStopSecond-mLastStartSecond));					
					}
				}
				 catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Same as stopRecord, for an X3DGameAppCompatActivity context.
	 */
	public static void stopRecordCompatActivity(){
		((X3DGameAppCompatActivity)sContext).runOnUiThread(new Runnable() {
			public void run() {
				try {
					if(mRecorder !=null)
					{
						try {
							mRecorder.stop();//停止录音
						} catch (RuntimeException e) {
							// A stop right after the start throws; the recorder is still released.
							e.printStackTrace();
						}
						mRecorder.release();//释放了MediaRecorder对象。
						mRecorder=null;
						// Call the Unity function
						mLastStopSecond = (int) (Calendar.getInstance().getTimeInMillis()/1000);
						UnityPlayer.UnitySendMessage("GameMain", "SoundRecorderHelper_OnRecordFinish", mCurPath + "@" + (mLastStopSecond-mLastStartSecond));
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public static int getRecordSecond() {
		return mLastStopSecond - mLastStartSecond;
	}
	
	private static void updateMicStatus(){
		if(mRecorder != null) {
			try{
				// The integer division happens before conversion: a peak of 60000 gives ratio 100,
				// 20*log10(100) = 40 dB and 40/4 = step 10, clamped to 7; any peak below 1200
				// gives ratio 0 or 1 and so step 0.
				double ratio = mRecorder.getMaxAmplitude()/BASE;
				int db = 0;// 分贝
				
				if (ratio > 1)
					db = (int) (20 * Math.log10(ratio));
				
				int volume = db/4;
				
				if(volume < 0) {
					volume = 0;
				} else if(volume >= mMicNum) {
					volume = mMicNum - 1;
				}				
				if(pre_db!=volume){
					pre_db = volume;
					UnityPlayer.UnitySendMessage("GameMain", "SoundRecorderHelper_VolumeChanged", String.valueOf(volume));
				}				
				
				// The repost is reached only without an exception; once a stop nulls mRecorder,
				// the next run finds it null and the loop ends.
				mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Plays path/recordName after releasing any previous player; playback runs until the file ends
	 * or endRecord stops it.
	 */
	public static void playRecord(final String recordName , final String path){
		((X3DGameActivity)sContext).runOnUiThread(new Runnable() {			
			public void run() {
				try {
					if (mPlayer != null) {
						mPlayer.release();
					}
					mPlayer = new MediaPlayer();
					String strFullPath = path + File.separator + recordName;					
					mPlayer.setDataSource(strFullPath);
					mPlayer.prepare();
					mPlayer.start();
				} catch (Exception e) {	
					e.printStackTrace();	
				}
			}			
		});
	}
	
	public static void playRecordCompatActivity(final String recordName , final String path){
		((X3DGameAppCompatActivity)sContext).runOnUiThread(new Runnable() {
			public void run() {
				try {
					if (mPlayer != null) {
						mPlayer.release();
					}
					mPlayer = new MediaPlayer();
					String strFullPath = path + File.separator + recordName;
					mPlayer.setDataSource(strFullPath);
					mPlayer.prepare();
					mPlayer.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Stops playback if it is running; when no player has been created yet, the null access is
	 * caught and only printed.
	 */
	public static void endRecord(){
		((X3DGameActivity)sContext).runOnUiThread(new Runnable() {			
			public void run() {
				try {	
					if(mPlayer.isPlaying()){
						mPlayer.stop();	
					}
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}			
		});
	}

	public static void endRecordCompatActivity(){
		((X3DGameAppCompatActivity)sContext).runOnUiThread(new Runnable() {
			public void run() {
				try {
					if(mPlayer.isPlaying()){
						mPlayer.stop();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private static native void nativeOnRecordFinish(boolean pForcusStop,String pSoundFileName,int pRecordSecond);
	
}
