/*
 * Holds batch bookkeeping: an item list, a fixed capacity of 5, and first and last times starting
 * at 0.
 */
package unnamed;

import java.util.ArrayList;

public final class BatchState {
    public long firstTime;
    public long lastTime;
    public final ArrayList items;
    public final int capacity;

    public BatchState() {
        this.items = new ArrayList();
        this.capacity = 5;
        this.firstTime = 0L;
        this.lastTime = 0L;
    }
}
