package unnamed;

import android.widget.RadioGroup;

/** A new delivery choice shows or hides the city and address fields. */
public final class DeliveryChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final DeliveryVisibilityUpdater updater;

    public DeliveryChangeListener(DeliveryVisibilityUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        updater.invoke();
    }
}
