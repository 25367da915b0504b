/*
 * Tracks a view's attach state and global layouts while holding the owner and the view only
 * through weak references, so this listener keeps neither of them alive. Attaching registers the
 * global layout callback and detaching removes it. Whichever callback first finds the owner
 * collected calls unregisterListeners, which removes this listener from the view and clears both
 * references.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public final class WeakViewListener implements View.OnAttachStateChangeListener, ViewTreeObserver.OnGlobalLayoutListener {
    public final WeakReference ownerRef;
    public final WeakReference viewRef;

    public WeakViewListener(ViewOwner viewOwner, View view) {
        this.ownerRef = new WeakReference(viewOwner);
        this.viewRef = new WeakReference(view);
    }

    public final void unregisterListeners() {
        WeakReference weakReference = this.viewRef;
        if (weakReference.get() != null) {
            ((View) weakReference.get()).removeOnAttachStateChangeListener(this);
            View view = (View) weakReference.get();
            if (view != null) {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
        // After both references are cleared, any later callback sees a null owner and
        // unregisterListeners then only clears the already empty references.
        weakReference.clear();
        this.ownerRef.clear();
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        WeakReference weakReference = this.ownerRef;
        if (weakReference.get() == null) {
            unregisterListeners();
            return;
        }
        ViewOwner viewOwner = (ViewOwner) weakReference.get();
        ViewOwnerState viewOwnerState = ViewOwner.state;
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
        if (this.ownerRef.get() == null) {
            unregisterListeners();
        } else if (view != null) {
            // The layout callback is registered only while the view is attached, matching its
            // removal on detach.
            view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        if (this.ownerRef.get() == null) {
            unregisterListeners();
        } else if (view != null) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
