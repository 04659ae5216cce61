package com.bugtags.library.issue.pipeline;

/** A stage after which the job's next stage runs. */
public abstract class NextStage extends PipelineStage {
    protected NextStage(PipelineJob job) {
        super(job);
    }
}
