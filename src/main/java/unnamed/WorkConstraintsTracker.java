package unnamed;

public abstract class WorkConstraintsTracker {

    public static final String TAG = Logger.tagged("WorkConstraintsTracker");

    /**
     * Launches a {@link LocalLoader} for the given work in a scope bound to the returned future.
     */
    public static final SettableFuture observeConstraints(
            Symbol symbol,
            WorkSpec workSpec,
            Callback callback,
            Controller controller) {
        // The getClass calls fail fast on null arguments. workSpec is not checked.
        symbol.getClass();
        callback.getClass();
        controller.getClass();

        SettableFuture future = new SettableFuture();
        CoroutineHelper.launch(
                HexUtil.asScope(ResultKt.addCallback(callback, future)),
                null,
                new LocalLoader(symbol, workSpec, controller, null),
                3);
        // Returned at once. It completes through the callback bound to the launch scope, not in
        // this method.
        return future;
    }

}
