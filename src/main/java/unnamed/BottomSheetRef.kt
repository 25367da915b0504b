package unnamed

import com.google.android.material.bottomsheet.BottomSheetBehavior

/** Holds the behavior whose state a posted task resets. */
class BottomSheetRef(val behavior: BottomSheetBehavior<*>)
