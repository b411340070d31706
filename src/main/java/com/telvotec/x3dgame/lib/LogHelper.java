/*
 * Mirrors Android log calls into a file named JavaLog.log in the directory returned by
 * Unity3DHelper.getSdcardCachePath. init must run first: it deletes any earlier file, creates an
 * empty one and enables file output only if that succeeds; until then every level method writes to
 * logcat alone. Each level method sends the message to logcat, then adds a line such as
 * "Log(I)[Tag] message" through writeFile, which reads the whole file and writes it back with the
 * new line appended.
 */
package com.telvotec.x3dgame.lib;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public class LogHelper {
    private static String fileName = "JavaLog.log";
    private static String filePath = "";
    private static boolean have_init = false;
    public static void init()
    {
        // The file name is joined directly to the returned path, so that path must already end
        // with a separator.
        filePath = Unity3DHelper.getSdcardCachePath() + fileName;
        File targetFile = new File(filePath);
        // Deleting the old file makes each init start a fresh log.
        if (targetFile.exists()) {
            targetFile.delete();
        }
        try {
            targetFile.createNewFile();
            // Set only after creation succeeds; if it throws, file logging stays off.
            have_init = true;
        } catch (IOException e){
            e.printStackTrace();
        }
    }

    public static void i(String TAG,String strMsg){
        Log.i(TAG, strMsg);
        // Before init, or after init failed, the message reaches only logcat.
        if (have_init == true){
            try {
                // For example, i("Net", "ok") adds the line "Log(I)[Net] ok".
                writeFile(filePath,"Log(I)["+TAG+"] "+strMsg);
            }catch (IOException e)
            {
                e.printStackTrace();
            }

        }
    }

    public static void e(String TAG,String strMsg){
        Log.e(TAG, strMsg);
        if (have_init == true){
            try {
                LogHelper.writeFile(filePath, "Log(E)[" + TAG + "] " + strMsg);
            }catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    public static void d(String TAG,String strMsg){
        Log.d(TAG, strMsg);
        if (have_init == true){
            try {
                LogHelper.writeFile(filePath, "Log(D)[" + TAG + "] " + strMsg);
            }catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    public static void w(String TAG,String strMsg){
        Log.w(TAG, strMsg);
        if (have_init == true){
            try {
                LogHelper.writeFile(filePath, "Log(W)[" + TAG + "] " + strMsg);
            }catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    public static void v(String TAG,String strMsg){
        Log.v(TAG, strMsg);
        if (have_init == true){
            try {
                LogHelper.writeFile(filePath, "Log(V)[" + TAG + "] " + strMsg);
            }catch (IOException e)
            {
                e.printStackTrace();
            }
        }

    }


    // Rewrites the whole file with its old content plus the new line appended
    private static void writeFile(String filePathAndName, String newStr) throws IOException {
        FileInputStream input = null;
        InputStreamReader inputreader = null;
        BufferedReader buffreader = null;
        FileOutputStream out = null;
        PrintWriter pWriter = null;
        File f = new File(filePathAndName);
        try {
            StringBuffer sb = null;
            input = new FileInputStream(f);
            inputreader = new InputStreamReader(input);
            buffreader = new BufferedReader(inputreader);
            String line;
            sb = new StringBuffer();
            // readLine strips line endings, which are then restored with the system line
            // separator. The new line gets "\r\n", so once a later write rewrites it, it carries
            // the system separator instead.
            while ((line = buffreader.readLine()) != null) {
                sb.append(line);
                sb = sb.append(System.getProperty("line.separator"));
            }
            // Every call copies the whole file into memory and writes it back, so the cost of one
            // log line grows with the size of the file.
            sb.append(newStr + "\r\n");
            // Opening a FileOutputStream truncates the file, which is why the old content must be
            // read in full before this point.
            out = new FileOutputStream(f);
            pWriter = new PrintWriter(out);
            pWriter.write(sb.toString().toCharArray());
            pWriter.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(pWriter!=null){pWriter.close();}
            if(out!=null){out.close();}
            if(buffreader!=null){buffreader.close();}
            if(inputreader!=null){inputreader.close();}
            if(input!=null){input.close();}
        }
    }

}
