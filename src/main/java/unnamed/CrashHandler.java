package unnamed;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps an uncaught crash's trace and time in the "fenmefen_crash" preferences, where the next
 * start's AppRuntime.reportCrash finds it, then hands the crash to the previous handler.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler previous;
    public final Context context;

    public CrashHandler(Thread.UncaughtExceptionHandler previous, Context context) {
        this.previous = previous;
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        StringWriter trace = new StringWriter();
        error.printStackTrace(new PrintWriter(trace));
        // commit, not apply: the process is about to die.
        context.getSharedPreferences("fenmefen_crash", 0).edit()
                .putString("trace", trace.toString())
                .putString("at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()))
                .commit();
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
