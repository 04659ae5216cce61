package com.bugtags.library.issue.pipeline;

/** One step of a job; it tells its listener when it is done or failed. */
public abstract class PipelineStage {
    private final PipelineJob job;

    protected PipelineStage(PipelineJob job) {
        this.job = job;
    }

    public PipelineJob getJob() {
        return job;
    }

    public abstract void start(Listener listener);

    public interface Listener {
        void onStageDone(PipelineStage stage);

        void onStageError(PipelineStage stage);
    }

    public interface StartListener {
        void onStart(PipelineStage stage);
    }

    /** Hears how each stage of a job ends. */
    public interface JobListener extends Listener {
    }
}
