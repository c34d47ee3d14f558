/*
 * Queue of log strings with a running character count, so several threads can append while size
 * stays cheap to read. writeTo drains the queued strings through a fixed char array into a Writer
 * in full-array chunks. clear resets both queue and count so the buffer can be reused.
 */
package unnamed;

import java.io.Writer;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public final class TraceBuffer implements Iterable {
    private ConcurrentLinkedQueue queue = null;
    /**
     * Total characters across all queued strings, not the number of entries.
     */
    private AtomicInteger count = null;

    public TraceBuffer() {
        this.queue = new ConcurrentLinkedQueue();
        this.count = new AtomicInteger(0);
    }

    public final int size() {
        return this.count.get();
    }

    public final int append(String input) {
        int length = input.length();
        this.queue.add(input);
        // Returns the new total; the string is queued before the count grows, so size can briefly
        // trail the queue.
        return this.count.addAndGet(length);
    }

    public final void writeTo(Writer writer, char[] buffer) {
        // Nothing is written when the writer or array is missing or empty, or when the count is
        // zero.
        if (writer != null && buffer != null && buffer.length != 0 && this.count.get() != 0) {
            int total = buffer.length;
            try {
                int buffPtr = 0;
                int buffCnt = total;
                // The queue's iterator is weakly consistent, so strings appended during the drain
                // may or may not be included.
                Iterator iterator = iterator();
                while (iterator.hasNext()) {
                    String item = (String) iterator.next();
                    int length = item.length();
                    int offset = 0;
                    while (length > 0) {
                        // Example with a 4096-char array: entries of 3000 and 2000 chars first
                        // copy 3000. Then 1096 chars of the second fill the array and trigger a
                        // 4096-char write, and the last 904 chars go out after the loop.
                        int fetch = buffCnt > length ? length : buffCnt;
                        item.getChars(offset, offset + fetch, buffer, buffPtr);
                        buffCnt -= fetch;
                        buffPtr += fetch;
                        length -= fetch;
                        offset += fetch;
                        if (buffCnt == 0) {
                            writer.write(buffer, 0, total);
                            buffPtr = 0;
                            buffCnt = total;
                        }
                    }
                }
                if (buffPtr > 0) {
                    writer.write(buffer, 0, buffPtr);
                }
                writer.flush();
            } catch (Exception ex) {
                // Write errors are printed and not rethrown, and FileTraceWriter clears the buffer
                // afterwards either way.
                ex.printStackTrace();
            }
        }
    }

    public final void clear() {
        this.queue.clear();
        this.count.set(0);
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        return this.queue.iterator();
    }
}
