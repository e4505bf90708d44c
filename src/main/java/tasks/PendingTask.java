package tasks;

/** A task waiting on another: owner resumes once the other task succeeded. */
public final class PendingTask {
    public final Resumable owner;

    public PendingTask(Resumable owner) {
        this.owner = owner;
    }

    /** Work that can be resumed. */
    public interface Resumable {
        void resume();
    }
}
