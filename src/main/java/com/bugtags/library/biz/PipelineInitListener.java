package com.bugtags.library.biz;

import com.bugtags.library.issue.relay.IssueSender;
import com.bugtags.library.utils.Logger;

class PipelineInitListener implements IssueSender.CompletionListener {
    final BugtagsInitializer outer;
    PipelineInitListener(BugtagsInitializer i) {
        outer = i;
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
