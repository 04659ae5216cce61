/*
 * Keeps a bounded, oldest-first queue of text lines, with every method synchronized on the
 * instance so the static recorders can share one from any thread.
 */
package com.bugtags.library.issue.log;

import java.util.ArrayDeque;

/** The last lines of a log, at most the given number. */
class Lines {
    private final int max;
    private final ArrayDeque<String> lines = new ArrayDeque<>();

    Lines(int max) {
        this.max = max;
    }

    synchronized void add(String line) {
        if (lines.size() == max) {
            lines.removeFirst();
        }
        lines.addLast(line);
    }

    synchronized String dump() {
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            sb.append(line).append('\n');
        }
        return sb.toString();
    }

    synchronized void clear() {
        lines.clear();
    }
}
