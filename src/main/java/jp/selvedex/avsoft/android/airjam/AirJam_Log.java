/*
 * Writes error messages to Android's logcat under a tag naming the calling file, line and method,
 * and appends them to a private log file of about 4 KB that rotates into one backup. logError is
 * the public entry; outLog builds the tag from the call stack and picks the logcat level and a
 * one-letter tag. For errors it then checks the directory, rotates the file if the new line would
 * push it past the limit, and appends one line.
 */
package jp.selvedex.avsoft.android.airjam;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * An Utility for log
 *
 */
public class AirJam_Log {

	/**
	 * @brief error log output
	 * @param str[in] String for log 
	 * @retval none
	 */
	public static void logError(String str) 
	{
	    outLog(AirJamLogLevel.AIRJAM_LOG_LEVEL_ERROR, str);
	}

	/**
	 * @brief Log out
	 * @param level[in] AirJamLogLevel
	 * @param str[in] String for log 
	 * @retval none
	 */
	private static void outLog(AirJamLogLevel level, String str) 
	{		
		StringBuffer sb = new StringBuffer();
		// Frame 0 is outLog and frame 1 is logError, so frame 2 is the code that called logError;
		// the header then reads like "Player.java:88/play".
		StackTraceElement stack[] = (new Throwable()).getStackTrace();
		sb.append(stack[2]
                .getFileName()).append(":").append(stack[2]
                         .getLineNumber()).append("/").append(stack[2]
                                 .getMethodName());
		String header = new String(sb.toString());
		String levelTag = null;
		
		switch (level) {
		case AIRJAM_LOG_LEVEL_ERROR:
			Log.e(header, str);
			levelTag = "E";
			break;
		case AIRJAM_LOG_LEVEL_WARNING:
			Log.w(header, str);
			levelTag = "W";
			break;
		case AIRJAM_LOG_LEVEL_INFO:
			Log.i(header, str);
			levelTag = "I";
			break;
		case AIRJAM_LOG_LEVEL_DEBUG:
			Log.d(header, str);
			levelTag = "D";
			break;
		case AIRJAM_LOG_LEVEL_VERBOSE:
			Log.v(header, str);
			levelTag = "V";
			break;
		default:
		}

		// only errors are written to the log file
		if (AirJamLogLevel.AIRJAM_LOG_LEVEL_ERROR == level) {
		    File dirFile = new File("/data/data/jp.selvedex.avsoft.android.airjam/log/");
		    // If the directory is missing and cannot be created, or the path exists but is not a
		    // directory, the file write is skipped; the logcat line has already been written by
		    // then.
		    if (false == dirFile.exists()) {
		        if (false == dirFile.mkdirs()) {
		            return;
		        } 
		    }
		    
            if (false == dirFile.isDirectory()) {
                return;
            }

		    // dump log
		    dirFile = new File("/data/data/jp.selvedex.avsoft.android.airjam/log/log.log");
		    int pidLen = (String.valueOf(android.os.Process.myPid())).getBytes().length;
		    // 27 bytes: timestamp, level tag and separators of one line
		    if (!(27L + dirFile.length() + pidLen + header.getBytes().length + str.getBytes().length > 4096L)) {
		    } else {
		    	// backup old log
		        File dirFile2 = new File("/data/data/jp.selvedex.avsoft.android.airjam/log/log_bk.log");
		        if (dirFile2.exists()) {
		            dirFile2.delete();
		        }
		        dirFile.renameTo(dirFile2);
		    }
		    
		    // Write errors are caught and dropped, so a failing file never throws to the caller;
		    // the writer is closed afterwards whenever it was opened.
		    FileWriter logFileWriter = null;
            try {
            	logFileWriter = new FileWriter("/data/data/jp.selvedex.avsoft.android.airjam/log/log.log", true);
            	String logTime = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS").format(new Date());
            	logFileWriter.append(logTime);
            	logFileWriter.append(" " + levelTag + " " + android.os.Process.myPid() + " " + header + " " + str + System.getProperty("line.separator"));
            	logFileWriter.flush();
            } catch (Exception e) {
                ;
            }
    
            if (null != logFileWriter) {
            	try {
            		logFileWriter.close();
            	} catch (Exception e) {
                    ;
                }
            }
		}
	}
}
