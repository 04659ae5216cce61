package com.bugtags.library.issue.pipeline;

/** A job's last stage. */
public abstract class FinishStage extends PipelineStage {
    protected FinishStage(PipelineJob job) {
        super(job);
    }
}
