/*
 * Singleton that runs issues as pipeline jobs, one stage at a time. submit appends a job to a
 * blocking deque and immediately pulls the head job to start its next stage, and the sender passes
 * itself to each stage as the listener. When a NextStage finishes, the same job moves on to its
 * following stage. When a FinishStage finishes or any stage fails, the next pending job is
 * started. Optional listeners are told when stages start, how they end, and when a job completes.
 */
package com.bugtags.library.issue.relay;

import com.bugtags.library.issue.pipeline.FinishStage;
import com.bugtags.library.issue.pipeline.NextStage;
import com.bugtags.library.issue.pipeline.PipelineJob;
import com.bugtags.library.issue.pipeline.PipelineStage;
import com.bugtags.library.issue.pipeline.PipelineStage.Listener;
import com.bugtags.library.issue.pipeline.PipelineStage.StartListener;
import com.bugtags.library.utils.Logger;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

public class IssueSender implements Listener{

    private Listener jobListener;
    private CompletionListener completionListener;
    private StartListener startListener;

    private BlockingDeque pendingJobs = new LinkedBlockingDeque();

    private static class SenderHolder {
        private static final IssueSender instance = new IssueSender();
    }

    public static IssueSender getInstance() {
        return SenderHolder.instance;
    }

    private void assignNext() {
        Logger.debug("In nextAssigner");
        // pollFirst returns null on an empty deque, so with no pending job this does nothing.
        PipelineJob job = (PipelineJob) pendingJobs.pollFirst();
        if (job != null) {
            startJob(job);
        }
    }

    private void startJob(PipelineJob job) {
        PipelineStage stage = job.getNextStage();
        Logger.info("In nextJob: ", stage);
        // A job with no stage left is neither started nor marked current, and no listener hears of
        // it.
        if (stage != null) {
            job.setCurrentStage(stage);
            if (startListener != null) {
                startListener.onStart(stage);
            }
            stage.start(this);
        }
    }

    public void setJobListener(Listener  jobListener) {
        this.jobListener = jobListener;
    }

    public void setStartListener(StartListener startListener) {
        this.startListener = startListener;
    }

    public void submit(PipelineJob job) {
        Logger.debug("In send: ", job);

        try {
            // With no capacity set, putLast does not wait in practice; the catch only prints an
            // interrupt.
            pendingJobs.putLast(job);
            assignNext();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    @Override
    public void onStageDone(PipelineStage stage) {
        Logger.debug("In onJobDone: ", stage);
        // Stages that are neither NextStage nor FinishStage are ignored here and do not advance
        // any job.
        if (stage instanceof NextStage) {
            PipelineJob job = stage.getJob();
            job.completeStage(stage);
            if (this.jobListener != null) {
                jobListener.onStageDone(stage);
            }
            startJob(job);
        } else if (stage instanceof FinishStage){
            stage.getJob().completeStage(stage);
            if (this.completionListener != null) {
                completionListener.onComplete();
            }

            if (jobListener != null) {
                jobListener.onStageDone(stage);
            }

            assignNext();
        }
    }

    @Override
    public void onStageError(PipelineStage stage) {
        if (stage instanceof FinishStage || stage  instanceof NextStage) {
            stage.getJob().abortStage(stage);
        }
        if (jobListener != null) {
            jobListener.onStageError(stage);
        }
        assignNext();
    }

    public interface CompletionListener {
        void onComplete();
    }
}
