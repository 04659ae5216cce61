/*
 * Runs the app's init callback when the issue sender reports completion; exceptions from the
 * callback are printed and not passed back into the sender.
 */
package com.bugtags.library.biz;

import com.bugtags.library.issue.relay.IssueSender;
import com.bugtags.library.utils.Logger;

class PipelineInitListener implements IssueSender.CompletionListener {
    final BugtagsInitializer initializer;
    PipelineInitListener(BugtagsInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void onComplete() {
        Logger.info("Initializer:", Thread.currentThread().toString());
        if (Bugtags.getInitCallback() != null) {
            try {
                Bugtags.getInitCallback().run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
