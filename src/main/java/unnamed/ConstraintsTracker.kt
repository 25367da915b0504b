package unnamed

/** The constraint controllers a work spec's state is combined from. */
class ConstraintsTracker(val controllers: List<ConstraintController>)
