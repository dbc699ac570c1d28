/*
 * Writes log messages to Logcat and, at warn and error level, appends them to one text file per
 * day in the app's external files directory, then prunes the oldest files. The enabled flag gates
 * only the Logcat calls; warn and error call appendLog whatever its value. appendLog builds the
 * line, stores the chosen subdirectory in the shared logSubDir, writes the file and then calls
 * deleteOldLogs, which reads logSubDir and so relies on appendLog having set it first.
 */
package com.prisavan.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import org.xutils.x;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 文件记录日志的帮助类。将日志写到文件中。
 */
public class FileLogger {

	public static boolean enabled;

	/**
	 * Retention threshold: deleteOldLogs keeps maxRetained + 10 files, which is 15 with the
	 * default of 5.
	 */
	private static int maxRetained = 5;
	private static String extension = ".txt";
	private static String logSubDir;
	@SuppressLint({"SdCardPath", "SimpleDateFormat"})
	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");

	public static void verbose(String tag, String msg) {
		if (enabled) {
			if (TextUtils.isEmpty(msg)) {
				msg = "msg is null";
			}
			Log.v(tag, msg);
		}
	}

	public static void debug(String tag, String msg) {
		if (enabled) {
			if (TextUtils.isEmpty(msg)) {
				msg = "msg is null";
			}
			Log.d(tag, msg);
		}
	}

	public static void info(String tag, String msg) {
		if (enabled) {
			if (TextUtils.isEmpty(msg)) {
				msg = "msg is null";
			}
			Log.i(tag, msg);
		}
	}

	public static void warn(String tag, String msg) {
		if (enabled) {
			if (TextUtils.isEmpty(msg)) {
				msg = "msg is null";
			}
			Log.w(tag, msg);
		}
		// The empty-message replacement above happens only when enabled is true, so with logging
		// off an empty message reaches the file as is, and a null one becomes the text "null"
		// through StringBuilder.
		appendLog("warn的日志", tag, msg);
	}

	public static void error(String tag, String msg) {
		if (enabled) {
			if (TextUtils.isEmpty(msg)) {
				msg = "msg is null";
			}
			Log.e(tag, msg);
		}
		appendLog("error的日志", tag, msg);
	}

	/**
	 * 将日志写到sd卡目录的files目录下，每天自动生成一个文件。
	 * 日志内容包含级别，tag， 时间，消息等内容。
	 * 此目录最多保留15个日志文件，多余的文件会在写入后删除。
	 */
	private static synchronized void appendLog(String level, String tag, String msg) {
		Date date = new Date();
		String day = dayFormat.format(date);
		String time = dateTimeFormat.format(date);
		StringBuilder sb = new StringBuilder();
		// Each line is the timestamp, the level label, the tag and the message, separated by
		// single spaces.
		sb.append(time).append(" ").append(level).append(" ").append(tag)
				.append(" ").append(msg);

		// The switched value is a fixed string that matches none of the cases, so the default
		// branch runs and logSubDir becomes /ytklog/.
		switch ("com.cloudquestionbank_fund"){//存储地址
			case "com.prisavan_abuilding":
				logSubDir ="/abuildinglog/";
				break;
			case "cn.bkw_cpa":
				logSubDir ="/bktkcpa/";
				break;
			case "com.bkquestionbank_abuilding":
				logSubDir ="/bktkabuilding/";
				break;
			case "cn.bkw_fire_control":
				logSubDir ="/bkcontrol/";
				break;
			case "com.prisavan_erjian":
				logSubDir ="/erjianlog/";
				break;
			case "com.prisavan_fire":
				logSubDir ="/firelog/";
				break;
			case "com.prisavan_security":
				logSubDir ="/securitylog/";
				break;
			case "com.prisavan_junioraccountant":
				logSubDir ="/junioraccountantlog/";
				break;
			case "com.prisavan_registaccountant":
				logSubDir ="/registaccountantlog/";
				break;
			case "com.prisavan_teacher":
				logSubDir ="/teacherlog/";
				break;
			case"com.prisavan_institute":
				logSubDir="/institutelog/";
				break;
			case "com.prisavan_meconomist":
				logSubDir ="/meconomistlog/";
				break;
			case "com.prisavan_maccounting":
				logSubDir ="/maccountinglog/";
				break;
			case "com.prisavan_bank":
				logSubDir ="/banklog/";
				break;
			case "com.prisavan_futures":
				logSubDir ="/futureslog/";
				break;
			case "com.prisavan_bankrecruit":
				logSubDir ="/bankrecruitlog/";
				break;
			case "bcom.prisavan_health":
				logSubDir ="/healthlog/";
				break;
			case "cn.manufacturing_cost":
				logSubDir ="/costlog/";
				break;
			case "bkw_fire_control":
				logSubDir ="/controllog/";
				break;
			case "com.cqwgquestionbank_firetfw":
				logSubDir ="/firetfw/";
				break;
			case "com.prisavan_abuildingtfw":
				logSubDir ="/abuildingtfw/";
				break;
			case "com.prisavan_registaccountanttfw":
				logSubDir ="/registaccountanttfw/";
				break;
			default:
				logSubDir ="/ytklog/";
				break;
		}
		// The directory is the app's external files directory followed by logSubDir; if mkdirs
		// fails, the FileWriter below throws an IOException, which is printed and otherwise
		// ignored.
		String path = x.app().getExternalFilesDir("") + logSubDir;
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// 得到日志文件(最后一个参数代表当天的日志文件，append内容)
		File file = new File(path, day + extension);
		// The true flag opens the file for appending, so earlier lines from the same day are
		// kept; the writers are closed even when a write fails.
		try (FileWriter fw = new FileWriter(file, true);
			 BufferedWriter bw = new BufferedWriter(fw)) {
			bw.write(sb.toString());
			bw.newLine();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 判断是否需要删除旧的日志文件
		deleteOldLogs();
	}

	/**
	 * 判断是否需要删除旧的日志文件
	 */
	private static void deleteOldLogs() {
		String path = x.app().getExternalFilesDir("") + logSubDir;
		File dir = new File(path);
		if (dir.isDirectory()) {
			// listFiles gives null on an I/O error; both null and an empty array leave logs empty,
			// so nothing is deleted.
			File[] files = dir.listFiles();
			List<String> logs = new ArrayList<String>();
			if (files != null && files.length > 0) {
				for (int x = 0; x < files.length; x++) {
					File f = files[x];
					String name = f.getName();
					if (name != null && name.length() > 0
							&& name.endsWith(extension)) {
						logs.add(name);
					}
				}
			}
			if (logs.size() > 0) {
				// The names are yyyyMMdd plus .txt, so sorting them as strings puts the oldest
				// first; with 18 files, num is 18 - 15 = 3 and the three oldest are removed, while
				// with 15 or fewer num is zero or negative and the loop does not run.
				Collections.sort(logs);
				int num = logs.size() - (maxRetained + 10);
				for (int x = 0; x < num; x++) {
					String name = logs.get(x);
					File f = new File(dir, name);
					// The delete result is ignored; a file that stays is still listed, and so
					// considered again, on the next call.
					f.delete();
				}
			}
		}
	}
}
