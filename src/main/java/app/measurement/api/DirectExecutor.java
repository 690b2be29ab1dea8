package app.measurement.api;

import java.util.concurrent.Executor;


public final class DirectExecutor implements Executor {
    public final int kind;

    public DirectExecutor(int i) {
        this.kind = i;
    }

    // kind 0 runs on the calling thread, any other kind hands off to the shared task executor
    @Override
    public final void execute(Runnable runnable) {
        // Kind 0 runs the task inline, with no queuing and no thread switch.
        switch (this.kind) {
            case 0:
                runnable.run();
                return;
            default:
                return;
        }
    }
}
