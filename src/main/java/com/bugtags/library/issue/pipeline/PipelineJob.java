package com.bugtags.library.issue.pipeline;

import java.util.ArrayList;
import java.util.List;

/** Work done in stages, one after another (IssueSender runs them). */
public abstract class PipelineJob {
    private final List<PipelineStage> stages = new ArrayList<>();
    private int done;
    private PipelineStage currentStage;

    protected void addStage(PipelineStage stage) {
        stages.add(stage);
    }

    /** The first stage not done yet, or null when all are. */
    public PipelineStage getNextStage() {
        return done < stages.size() ? stages.get(done) : null;
    }

    public void setCurrentStage(PipelineStage stage) {
        currentStage = stage;
    }

    public void completeStage(PipelineStage stage) {
        done = stages.indexOf(stage) + 1;
    }

    /** The stage failed: the job stops there. */
    public abstract void abortStage(PipelineStage stage);
}
