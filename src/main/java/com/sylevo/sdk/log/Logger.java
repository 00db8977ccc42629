/*
 * Writes android.util.Log messages for the SDK, each prefixed with the calling method, file and
 * line, and only while a debug flag read from an asset is on. The level methods check
 * isDebuggable, then create a Throwable so getMethodNames can record the caller's stack frame in
 * static fields. They then call show, which either formats the message through createLog or splits
 * it, and log picks the Log call by level. init must run first, because Debug starts false and
 * most level methods return early until then.
 */
package com.sylevo.sdk.log;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;

public class Logger {

    /** 日志默认的tag */
    protected static String tag = "SyleVo";

    /** 日志级别 */
    protected static final int LOG_I = 0;
    /**
     * These level values are used only as switch keys in log; a value that matches no case is
     * silently dropped there.
     */
    private static final int LOG_V = 1;
    protected static final int LOG_D = 2;
    private static final int LOG_W = 3;
    private static final int LOG_E = 4;

    /**
     * 单条日志的最大长度，超过则分段打印
     */
    private static int LOG_MAXLENGTH = 4000;
    /**
     * This stays false until init succeeds, so without init only e(Throwable) produces any output.
     */
    private static boolean Debug = false;

    /**
     * 日志初始化
     *
     * @param app Application
     */
    public static void init(Application app) {
        Debug = initLog(app);
    }

    private static boolean initLog(Application app) {
        // A null Application disables logging rather than throwing.
        if (app == null) return false;

        String iniString = "";
        try {
            InputStream inputStream = app.getAssets().open("Log.ini");
            int size = inputStream.available();//取得数据长度
            byte[] buffer = new byte[size];   //开辟存储空间
            inputStream.read(buffer);//读取数据
            inputStream.close();//关闭输入流
            iniString = new String(buffer, "UTF-8");
        } catch (Exception e) {
            // On the first init, Debug is still false at this point, so this call returns without
            // printing anything.
            Logger.i(e.getMessage());
        }

        // A missing or unreadable Log.ini leaves iniString empty, so debugging is on by default.
        // Only content that trims to exactly "false" turns it off: "false\n" disables it, but
        // "FALSE" or "no" leaves it enabled, because equals is case-sensitive.
        if (TextUtils.isEmpty(iniString))
            return true;
        else {
            return !iniString.trim().equals("false");
        }
    }

    /**
     * 判断是否是调试模式<br/>
     *
     * @return true：是模式；false：不是
     */
    public static boolean isDebuggable() {
        return Debug;
    }

    /**
     * 组织出打印的内容<br/>
     *
     * @param log log 要打印的东西
     * @return 组织好的东西
     */
    private static String createLog(String log) {
        // This reads the caller fields set by the last getMethodNames call, producing text like
        // "methodName : onCreate(Main.java:42)---\thello".
        StringBuffer buffer = new StringBuffer();
        buffer.append("methodName : " + methodName).append("(").append(
                fileName).append(":").append(lineNumber).append(")---")
                .append("\t" + log);
        return buffer.toString();
    }

    static String fileName;

    static String methodName;

    static int lineNumber;

    /**
     * 获取要输出的log相关信息<br/>
     *
     * @param stackTrace 跟踪栈异常
     */
    protected static void getMethodNames(StackTraceElement[] stackTrace) {
        // Index 0 is the Logger method that created the Throwable, so index 1 is its caller. These
        // static fields are read later by createLog, so this must run before show; the level
        // methods are synchronized, so another thread's call can't overwrite them in between.
        fileName = stackTrace[1].getFileName();
        methodName = stackTrace[1].getMethodName();
        lineNumber = stackTrace[1].getLineNumber();
    }

    /**
     * 打印错误信息<br/>
     *
     * @param message 错误信息内容
     */
    public static synchronized void e(String message) {
        if (!isDebuggable()) {
            return;
        }
        // Only the error methods skip empty messages here; the other levels rely on show to drop
        // them.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Throwable thr = new Throwable();
        StackTraceElement[] stackTrace = thr.getStackTrace();
        getMethodNames(stackTrace);
        show(LOG_E, tag, message);
    }

    /**
     * 带tag打印错误信息<br/>
     *
     * @param message 错误信息内容
     */
    public static synchronized void e(String tag, String message) {
        if (!isDebuggable()) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Throwable thr = new Throwable();
        StackTraceElement[] stackTrace = thr.getStackTrace();
        getMethodNames(stackTrace);
        // This uses the tag parameter, which shadows the static default tag.
        show(LOG_E, tag, message);
    }

    /**
     * 打印错误信息<br/>
     *
     * @param thr 要记录的异常
     */
    public static void e(Throwable thr) {
        // This bypasses the debug flag and the tag entirely, printing to standard error whenever
        // it is called; a null argument throws NullPointerException.
        thr.printStackTrace();
    }

    /**
     * I级别log<br/>
     *
     * @param message 要打印的信息
     */
    public static synchronized void i(String message) {
        if (!isDebuggable()) {
            return;
        }
        Throwable thr = new Throwable();
        StackTraceElement[] stackTrace = thr.getStackTrace();
        getMethodNames(stackTrace);
        show(LOG_I, tag, message);
    }

    /**
     * 显示调试信息<br/>
     *
     * @param level   要打印信息的级别
     * @param tag     调试信息标签
     * @param message 调试信息内容
     */
    protected static void show(int level, String tag, String message) {
        if (TextUtils.isEmpty(message))
            return;
        // A message of exactly 4000 characters is not split. Longer ones are trimmed and cut into
        // 4000-character chunks without the caller prefix. For example, 9000 characters give
        // chunks [0,4000), [4000,8000) and [8000,9000), so log is called three times, each chunk
        // trimmed again.
        if (message.length() > LOG_MAXLENGTH) {
            String log = message.trim();
            int srcStart = 0;
            while (srcStart < log.length()) {
                int cutLength = srcStart + LOG_MAXLENGTH;
                int srcLength = log.length();
                String part;
                if (srcLength > cutLength) {
                    part = log.substring(srcStart, cutLength);
                } else {
                    part = log.substring(srcStart);
                }

                // This advances by the full chunk length even after the last chunk, which makes
                // srcStart reach or pass the length and end the loop.
                srcStart = cutLength;
                log(level, tag, part.trim());
            }
        } else {
            message = createLog(message);
            log(level, tag, message);
        }
    }

    /**
     * 打印log信息<br/>
     *
     * @param level   要打印信息的级别
     * @param tag     调试信息标签
     * @param message 调试信息内容
     */
    private static void log(int level, String tag, String message) {
        // Each level maps to the Log method of the same name; there is no ERROR/WARN filtering
        // beyond the Debug check made by the callers.
        switch (level) {
            case LOG_I:
                Log.i(tag, message);
                break;
            case LOG_V:
                Log.v(tag, message);
                break;
            case LOG_D:
                Log.d(tag, message);
                break;
            case LOG_W:
                Log.w(tag, message);
                break;
            case LOG_E:
                Log.e(tag, message);
                break;
            default:
                break;
        }
    }

    /**
     * 提供给外部跟踪的TAG信息打印<br/>
     *
     * @param tag     标签
     * @param message 信息内容
     */
    public static synchronized void i(String tag, String message) {
        if (!isDebuggable()) {
            return;
        }
        Throwable thr = new Throwable();
        StackTraceElement[] stackTrace = thr.getStackTrace();
        getMethodNames(stackTrace);
        show(LOG_I, tag, message);
    }

    /**
     * d级别打印<br/>
     *
     * @param message 信息内容
     */
    public static synchronized void d(String message) {
        if (!isDebuggable()) {
            return;
        }
        Throwable thr = new Throwable();
        StackTraceElement[] stackTrace = thr.getStackTrace();
        getMethodNames(stackTrace);
        show(LOG_D, tag, message);
    }

    /**
     * v级别打印<br/>
     *
     * @param message 信息内容
     */
    public static synchronized void v(String message) {
        if (!isDebuggable()) {
            return;
        }
        Throwable thr = new Throwable();
        StackTraceElement[] stackTrace = thr.getStackTrace();
        getMethodNames(stackTrace);
        show(LOG_V, tag, message);
    }

    /**
     * w级别打印<br/>
     *
     * @param message 信息内容
     */
    public static synchronized void w(String message) {
        if (!isDebuggable()) {
            return;
        }
        Throwable thr = new Throwable();
        StackTraceElement[] stackTrace = thr.getStackTrace();
        getMethodNames(stackTrace);
        show(LOG_W, tag, message);
    }

    /**
     * wtf级别打印<br/>
     *
     * @param message 信息内容
     */
    public static synchronized void wtf(String message) {
        if (!isDebuggable()) {
            return;
        }
        Throwable thr = new Throwable();
        StackTraceElement[] stackTrace = thr.getStackTrace();
        getMethodNames(stackTrace);
        // Unlike the other levels, this skips show, so long messages are not split and an empty
        // message is not dropped. A null message becomes the text "null" through string
        // concatenation in createLog.
        message = createLog(message);
        Log.wtf(tag, message);
    }
}
