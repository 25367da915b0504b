/*
 * Runs one of several small jobs as a Runnable, chosen by type, with target holding the one object
 * the job acts on, cast to whatever that branch expects. Most branches do one short UI or library
 * step and return. The auto-scroll branch reposts itself each frame, and the task-scheduler branch
 * loops and resubmits itself to its executor on failure. The table-invalidation branch pairs with
 * collectInvalidatedTableIds, which must run inside the transaction that branch opens so that
 * reading and resetting the invalidated flags happen together.
 */
package unnamed

import android.animation.ValueAnimator
import android.database.sqlite.SQLiteException
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.Toolbar
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.core.view.ViewCompat as ViewAnimationCompat
import androidx.sqlite.db.SupportSQLiteOpenHelper as OpenHelperWrapper
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.work.Worker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.ArrayList
import java.util.WeakHashMap
import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Level

class WorkerTask(
    val type: Int,
    val target: Any
) : Runnable {

    /**
     * Builds type 13, which falls through to the else branch and fails the given future; only the
     * future is kept as target.
     */
    constructor(
        worker: Worker,
        future: SettableResult
    ) : this(13, future)

    override fun run() {
        when (type) {
            0 -> {
                // Auto-scroll frame: while animating, it reposts itself each frame until the ramp
                // finishes ramping down or shouldAnimate returns false.
                val scroller = target as AutoScroller
                val view = scroller.targetView
                val ramp = scroller.ramp
                if (scroller.animating) {
                    // The first frame after a start resets the ramp to begin now, with a stop time
                    // of -1 and a stop value of 0.5.
                    if (scroller.needsReset) {
                        scroller.needsReset = false
                        val startTime = AnimationUtils.currentAnimationTimeMillis()
                        ramp.startTime = startTime
                        ramp.stopTime = -1L
                        ramp.lastTime = startTime
                        ramp.stopValue = 0.5f
                    }
                    // Scrolling continues while stopTime is still 0 or below, or until
                    // rampDownDuration has passed after stopTime.
                    if (ramp.stopTime <= 0L || AnimationUtils.currentAnimationTimeMillis() <= ramp.stopTime + ramp.rampDownDuration.toLong()) {
                        if (scroller.shouldAnimate()) {
                            // Sends one synthetic touch event, built with action 3, to the view
                            // and then clears the flag, so it is sent only once per reset.
                            if (scroller.needsCancel) {
                                scroller.needsCancel = false
                                val uptimeMillis = SystemClock.uptimeMillis()
                                val event = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0)
                                view.onTouchEvent(event)
                                event.recycle()
                            }
                            if (ramp.lastTime == 0L) {
                                throw RuntimeException("Cannot compute scroll delta before calling start()")
                            }
                            val now = AnimationUtils.currentAnimationTimeMillis()
                            val value = ramp.valueAt(now)
                            val elapsed = now - ramp.lastTime
                            ramp.lastTime = now
                            // Elapsed time is scaled by 4v - 4v², which peaks at 1 when v is 0.5,
                            // and by targetVelocity. For example, v = 0.5, 16 ms elapsed and
                            // targetVelocity 0.5 scroll by 8, truncated to an int.
                            val delta = (elapsed * (value * 4.0f + (-4.0f * value * value)) * ramp.targetVelocity).toInt()
                            ListScrollCompat.scrollBy(scroller.listView, delta)
                            val animatorMap: WeakHashMap<*, *> = ViewCompatState.animatorMap
                            // Reposting on the next animation frame keeps the scroll going, and
                            // returning here skips clearing animating.
                            ViewAnimationCompat.postOnAnimation(view, this)
                            return
                        }
                    }
                    // Reached when the ramp has run out or shouldAnimate is false, which ends the
                    // frame loop.
                    scroller.animating = false
                }
            }
            1 -> {
                val behavior = (target as BottomSheetRef).behavior as BottomSheetBehavior<*>
                val state = behavior.state
                // Only a state of 2 is changed, to 0; any other state is left as it is.
                if (state == 2 && state != 0) {
                    behavior.state = 0
                }
            }
            2 -> {
                try {
                    // Runs the host's pending fragment actions. The two exceptions below are
                    // swallowed only when their message matches exactly, so any other failure
                    // still propagates.
                    FragmentHost.executePendingActions(target as FragmentHost)
                } catch (e: IllegalStateException) {
                    if (!TextUtils.equals(e.message, "Can not perform this action after onSaveInstanceState")) {
                        throw e
                    }
                } catch (e: NullPointerException) {
                    if (!TextUtils.equals(
                            e.message,
                            "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference"
                        )
                    ) {
                        throw e
                    }
                }
            }
            3 -> {
                val list = target as DropDownList
                // The stored runnable is cleared first so the list can post a new one;
                // drawableStateChanged then refreshes the drawable state.
                list.resolveHoverRunnable = null
                list.drawableStateChanged()
            }
            4 -> {
                val fastScroll = target as FastScrollController
                val animator: ValueAnimator = fastScroll.hideAnimator
                val state = fastScroll.animationState
                // In state 1 the running animator is cancelled before restarting, state 2 restarts
                // directly, and any other state returns unchanged.
                if (state == 1) {
                    animator.cancel()
                } else if (state != 2) {
                    return
                }
                fastScroll.animationState = 3
                // Animates from the current animated value down to 0 over 500 ms and sets the
                // state to 3, so a repeat run while in state 3 does nothing.
                animator.setFloatValues(animator.animatedValue as Float, 0.0f)
                animator.duration = 500L
                animator.start()
            }
            5 -> (target as Refreshable).refresh(true)
            6 -> {
                val tracker = target as TableInvalidationTracker
                // The close lock is held for the whole check and read, and finally releases it
                // even on the early return.
                val lock = tracker.closeLock
                lock.lock()
                var set: Set<Int>? = null
                try {
                    val current = target as TableInvalidationTracker
                    // Skips when the tracker is not initialized, no refresh is pending, or the
                    // database is in a transaction. compareAndSet clears the pending flag, so
                    // overlapping requests give one refresh.
                    if (!current.isInitialized() || !current.pendingRefresh.compareAndSet(true, false) || current.database.inTransaction()) {
                        return
                    }
                    val writableDb = (current.database.openHelper as OpenHelperWrapper).getWritableDatabase()
                    // The read and the flag reset in collectInvalidatedTableIds share one
                    // transaction, so flags are not reset without their tables being reported.
                    writableDb.beginTransactionNonExclusive()
                    try {
                        set = collectInvalidatedTableIds()
                        writableDb.setTransactionSuccessful()
                    } finally {
                        writableDb.endTransaction()
                    }
                } catch (e: IllegalStateException) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
                    // A closed or failing database yields an empty set, so no observers are
                    // notified.
                    set = EmptySets.EMPTY
                } catch (e: SQLiteException) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
                    set = EmptySets.EMPTY
                } finally {
                    lock.unlock()
                }
                // Observers are notified after the lock is released, under the observer map's
                // monitor, and each receives the full set of changed table ids.
                if (!set!!.isEmpty()) {
                    val observed = target as TableInvalidationTracker
                    synchronized(observed.observerMap) {
                        val iterator = observed.observerMap.iterator() as EntryIterator
                        while (iterator.hasNext()) {
                            ((iterator.next() as Map.Entry<*, *>).value as ObserverWrapper).notifyByTableIds(set)
                        }
                    }
                }
            }
            7 -> {
                val liveValue = target as ObservableValue
                val pending: Any?
                synchronized(liveValue.dataLock) {
                    pending = liveValue.pendingData
                    liveValue.pendingData = ObservableValue.NOT_SET
                }
                ArchTaskExecutor.getInstance()
                // The value is applied only on the main thread; on any other thread an
                // illegal-state error is raised.
                if (Looper.getMainLooper().thread == Thread.currentThread()) {
                    liveValue.data = pending
                    // If a dispatch is already running, only dispatchInvalidated is set so that
                    // the running loop repeats. Otherwise this run owns dispatch until no repeat
                    // was requested.
                    if (!liveValue.dispatchingValue) {
                        liveValue.dispatchingValue = true
                        while (true) {
                            liveValue.dispatchInvalidated = false
                            val observers = liveValue.observers
                            val iterator = AdditionsIterator(observers)
                            observers.iterators.put(iterator, java.lang.Boolean.FALSE)
                            if (iterator.hasNext()) {
                                (iterator.next() as Map.Entry<*, *>).value
                                Errors.fail()
                                return
                            }
                            if (!liveValue.dispatchInvalidated) break
                        }
                        liveValue.dispatchingValue = false
                        return
                    }
                    liveValue.dispatchInvalidated = true
                    return
                }
                Errors.illegalState("Cannot invoke setValue on a background thread")
            }
            8 -> {
                // Starts pending item animations in phases. Removals begin at once, and moves and
                // changes wait for the removal duration when removals exist. Additions wait for
                // removals plus the longer of moves and changes.
                val list = target as RecyclerList
                val itemAnimator = list.itemAnimator
                if (itemAnimator != null) {
                    val animator = itemAnimator as FadeItemAnimator
                    val removeDuration = animator.removeDuration
                    val removalsEmpty = animator.pendingRemovals.isEmpty()
                    val movesEmpty = animator.pendingMoves.isEmpty()
                    val changesEmpty = animator.pendingChanges.isEmpty()
                    val additionsEmpty = animator.pendingAdditions.isEmpty()
                    if (!removalsEmpty || !movesEmpty || !additionsEmpty || !changesEmpty) {
                        // Each removal fades its view to alpha 0 and is tracked in
                        // removeAnimations until its listener handles the end.
                        for (item in animator.pendingRemovals) {
                            val holder = item as ItemHolder
                            val itemView: View = holder.itemView
                            val viewAnimator: ViewPropertyAnimator = itemView.animate()
                            animator.removeAnimations.add(holder)
                            viewAnimator.setDuration(removeDuration).alpha(0.0f).setListener(
                                RemoveAnimationListener(animator, holder, viewAnimator, itemView)
                            ).start()
                        }
                        animator.pendingRemovals.clear()
                        if (!movesEmpty) {
                            // A copy of the pending moves is recorded as one batch and the pending
                            // list is cleared, so moves queued later form a separate batch.
                            val moves = ArrayList<Any>(animator.pendingMoves)
                            animator.movesList.add(moves)
                            animator.pendingMoves.clear()
                            val runner = PendingAnimationRunner(animator, moves, 0)
                            if (!removalsEmpty) {
                                // The delayed runner is posted on the first move's view; with no
                                // removals it runs at once.
                                val itemView = (moves[0] as MoveInfo).holder.itemView
                                val animatorMap: WeakHashMap<*, *> = ViewCompatState.animatorMap
                                ViewAnimationCompat.postOnAnimationDelayed(itemView, runner, removeDuration)
                            } else {
                                runner.run()
                            }
                        }
                        if (!changesEmpty) {
                            val changes = ArrayList<Any>(animator.pendingChanges)
                            animator.changesList.add(changes)
                            animator.pendingChanges.clear()
                            val runner = PendingAnimationRunner(animator, changes, 1)
                            if (!removalsEmpty) {
                                val itemView = (changes[0] as ChangeInfo).oldHolder.itemView
                                val animatorMap: WeakHashMap<*, *> = ViewCompatState.animatorMap
                                ViewAnimationCompat.postOnAnimationDelayed(itemView, runner, removeDuration)
                            } else {
                                runner.run()
                            }
                        }
                        if (!additionsEmpty) {
                            val additions = ArrayList<Any>(animator.pendingAdditions)
                            animator.additionsList.add(additions)
                            animator.pendingAdditions.clear()
                            val runner = PendingAnimationRunner(animator, additions, 2)
                            if (removalsEmpty && movesEmpty && changesEmpty) {
                                runner.run()
                            } else {
                                // Example: with removeDuration 120, moveDuration 250,
                                // changeDuration 200 and all kinds pending, the delay is 120 + 250
                                // = 370 ms. Without removals, only the 250 remains.
                                val max = Math.max(if (movesEmpty) 0L else animator.moveDuration, if (changesEmpty) 0L else animator.changeDuration)
                                val delay = (if (removalsEmpty) 0L else removeDuration) + max
                                val itemView = (additions[0] as ItemHolder).itemView
                                val animatorMap: WeakHashMap<*, *> = ViewCompatState.animatorMap
                                ViewAnimationCompat.postOnAnimationDelayed(itemView, runner, delay)
                            }
                        }
                    }
                }
                // Cleared whether or not an item animator exists, so the list can post this runner
                // again.
                list.animatorRunnerPosted = false
            }
            9 -> (target as StaggeredGridLayoutManager).invalidateSpanAssignments()
            10 -> {
                // Worker loop: it keeps taking tasks from the scheduler until awaitTaskToRun
                // returns null, then returns.
                while (true) {
                    val scheduler = target as TaskScheduler
                    val task: ScheduledTask?
                    synchronized(scheduler) {
                        task = scheduler.awaitTaskToRun()
                    }
                    if (task == null) {
                        return
                    }
                    val queue = task.queue
                    val runner = target as TaskScheduler
                    val loggable = TaskScheduler.logger.isLoggable(Level.FINE)
                    val nanoTime: Long
                    // Timing is measured only when FINE logging is enabled, and -1 marks it as
                    // unused.
                    if (loggable) {
                        nanoTime = System.nanoTime()
                        RuntimeUtils.logTask(task, queue, "starting")
                    } else {
                        nanoTime = -1L
                    }
                    try {
                        TaskScheduler.runTask(runner, task)
                    } catch (e: Throwable) {
                        // On failure, this runnable is resubmitted to the executor so task
                        // processing continues on another thread. The error is then rethrown, and
                        // finally still logs the failed run.
                        try {
                            (runner.backend.executor as ThreadPoolExecutor).execute(this)
                            throw e
                        } finally {
                            if (loggable) {
                                RuntimeUtils.logTask(task, queue, "failed a run in " + RuntimeUtils.formatDuration(System.nanoTime() - nanoTime))
                            }
                        }
                    }
                    if (loggable) {
                        RuntimeUtils.logTask(task, queue, "finished run in " + RuntimeUtils.formatDuration(System.nanoTime() - nanoTime))
                    }
                }
            }
            11 -> {
                (target as Toolbar).showOverflowMenu()
            }
            12 -> {
                (target as Worker).startWork()
            }
            else -> {
                // Fails the future with an IllegalStateException instead of doing any work; the
                // throw and catch only produce the exception that setException receives.
                try {
                    throw IllegalStateException("Expedited WorkRequests require a Worker to provide an implementation for \n `getForegroundInfo()`")
                } catch (e: Throwable) {
                    (target as SettableResult).setException(e)
                }
            }
        }
    }

    /**
     * Returns the ids of tables flagged invalidated = 1 in the modification log and resets those
     * flags through cleanupStatement when any are found. It is meant to run inside the transaction
     * opened by the type-6 branch.
     */
    fun collectInvalidatedTableIds(): HashSetBuilder? {
        val tracker = target as TableInvalidationTracker
        val ids = HashSetBuilder()
        tracker.database.query(
            SqlQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;", 16, null)
        ).use { cursor ->
            while (cursor.moveToNext()) {
                // Column 0 of each row is read as a table id, and duplicate ids collapse in the
                // set.
                ids.add(cursor.getInt(0))
            }
        }
        val built = CommonUtils.buildSet(ids)
        // With no invalidated tables there is nothing to reset, so the cleanup statement is
        // skipped.
        if (built.backingMap.isEmpty()) {
            return built
        }
        if ((target as TableInvalidationTracker).cleanupStatement == null) {
            Errors.illegalState("Required value was null.")
            return null
        }
        val statement = (target as TableInvalidationTracker).cleanupStatement
        if (statement == null) {
            Errors.illegalArgument("Required value was null.")
            return null
        }
        // Resets the invalidated flags so the same changes are not reported on the next run.
        statement.executeUpdateDelete()
        return built
    }
}
