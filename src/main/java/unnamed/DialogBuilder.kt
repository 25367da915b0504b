package unnamed

/** The app's dialogs: AppCompat's AlertDialog.Builder. */
typealias DialogBuilder = androidx.appcompat.app.AlertDialog.Builder
