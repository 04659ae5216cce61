/*
 * Runs the app's crash callback when the issue relay reports it is preparing; exceptions from the
 * callback are printed and not passed back into the relay.
 */
package com.bugtags.library.biz;

import com.bugtags.library.issue.relay.IssueRelay;
import com.bugtags.library.utils.Logger;

class RelayInitListener implements IssueRelay.PrepareListener {
    final BugtagsInitializer initializer;
    RelayInitListener(BugtagsInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void onPrepare() {
        Logger.info(this, "Initializer:" + Thread.currentThread().toString());
        if (Bugtags.getCrashCallback() != null) {
            try {
                Bugtags.getCrashCallback().run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
