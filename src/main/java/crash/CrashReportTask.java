package crash;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;

/** Sending the crash reports of one crash: controller owns the reports and their executor. */
public final class CrashReportTask {
    public final Controller controller;

    public CrashReportTask(Controller controller) {
        this.controller = controller;
    }

    /** The crash controller: m sends reports, e_2 holds the executor they are sent on. */
    public static class Controller {
        public final ReportManager m = new ReportManager();
        public final Executors e_2;

        public Controller(Executor executor) {
            this.e_2 = new Executors(executor);
        }
    }

    public static final class Executors {
        public final Executor a;

        public Executors(Executor executor) {
            this.a = executor;
        }
    }

    /** Sends the reports kept on disk. */
    public static class ReportManager {
        public Task<Void> m(Executor executor, String sessionId) {
            return Tasks.forResult(null);
        }
    }
}
