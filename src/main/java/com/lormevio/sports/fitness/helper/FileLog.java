/*
 * Writes each log message both to logcat and to a text file in a log folder under the external
 * storage root, using one file per process run. Each public level method first prefixes the
 * message with its caller's simple class and method name, then appends it to the current file. The
 * file name and the append flag are static state set by the first write.
 */
package com.lormevio.sports.fitness.helper;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLog {
	
	// 定义常量
	/**
	 * Debug开关，如果为true则输出log
	 */
	private static final boolean DEBUG_ENABLED = true;
	
	/**
	 * log保存目录
	 */
	private static final String logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator  + "log" + File.separator;
	
	private static final String TAG = "LogUtil";
	
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
	
	/**
	 * Chosen once, on the first write, so every later message of the run goes to the same file.
	 */
	private static String currentFileName;
	
	/**
	 * False until the first successful write, so that write opens the file in truncate mode and
	 * replaces any content already in a file of the same name; later writes append.
	 */
	private static boolean fileAppended;
	
	public static void debug(String msg) {
		msg = buildMessage(msg);
		writeToFile("d", msg);
		if (DEBUG_ENABLED) Log.d(TAG, msg);
	}
	
	public static void error(String msg) {
		msg = buildMessage(msg);
		writeToFile("e", msg);
		Log.e(TAG, msg);
	}
	
	public static void info(String msg) {
		msg = buildMessage(msg);
		writeToFile("i", msg);
		Log.i(TAG, msg);
	}
	
	public static void verbose(String msg) {
		msg = buildMessage(msg);
		writeToFile("v", msg);
		Log.v(TAG, msg);
	}
	
	public static void warn(String msg) {
		msg = buildMessage(msg);
		writeToFile("w", msg);
		Log.e(TAG, msg);
	}

	public static void wtf(String msg) {
		msg = buildMessage(msg);
		writeToFile("wtf", msg);
		Log.wtf(TAG, msg);
	}

	public static void println(String msg) {
		msg = buildMessage(msg);
		writeToFile("println", msg);
		Log.println(Log.INFO, TAG, msg);
	}
	
	private static String buildMessage(String msg) {
		// Index 0 is this method and 1 is the public level method, so 2 is whoever called that
		// method; calling buildMessage from any other depth would name the wrong frame.
		StackTraceElement caller = new Throwable().getStackTrace()[2]; // 调用写日志方法的上下文
		// Only the text after the last dot is kept, so a caller com.a.Foo in run() logging "x"
		// gives "Foo.run(): x".
		return new StringBuilder().append(caller.getClassName().substring(caller.getClassName().lastIndexOf(".") + 1)).append(".").append(caller.getMethodName()).append("(): ").append(msg).toString();
	}
	
	private static void writeToFile(String tag, String msg) {
		if(currentFileName == null){
			currentFileName = dateFormat.format(new Date(System.currentTimeMillis())) + ".txt";
		}
		File logFile = new File(logDir + currentFileName);
		dateFormat.format(new Date(System.currentTimeMillis()));
		try {
			if(!logFile.exists()) {
				logFile.getParentFile().mkdirs();
				logFile.createNewFile();
			}
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(logFile, fileAppended)));
			bw.write(msg);
			bw.newLine();
			bw.flush();
			bw.close();
			if(fileAppended == false){
				fileAppended = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
