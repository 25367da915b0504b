package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import kotlinx.coroutines.Job;

/** An image load into target, running as job while owner observes it. */
public final class Subscription implements LifecycleObserver {
    public final Lifecycle owner;
    public final Job job;
    public final ImageViewTarget target;

    public Subscription(Lifecycle owner, Job job, ImageViewTarget target) {
        this.owner = owner;
        this.job = job;
        this.target = target;
    }
}
