package unnamed

/** A controller whose state a product's cart button follows: the same tracked constraint. */
typealias ProductCartController = ConstraintController

/** One kind of constraint, read from [tracker]: whether a spec has it and whether a state blocks it. */
abstract class ConstraintController(val tracker: ConstraintTracker) {
    abstract fun hasConstraint(spec: WorkSpecRecord): Boolean

    abstract fun isConstrained(state: Any?): Boolean

    /** The stop reason reported while the constraint is not met. */
    abstract fun reason(): Int
}
