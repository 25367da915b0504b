package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope

/** The continuation that the hand-written coroutine bodies pass on and resume. */
typealias ContinuationRef = Continuation<Any?>?

/** invoke(receiver, completion): the form in which kotlinx starts a `suspend R.() -> T` block. */
typealias TwoArgFunction = (Any?, Any?) -> Any?

/** The scope a block is started in. */
typealias ScopeRef = CoroutineScope

/**
 * Base of the hand-written coroutine bodies (ProductsLoader): a resume runs invokeSuspend from the
 * saved label, and any result but COROUTINE_SUSPENDED completes [completion], as compiled suspend
 * lambdas do. A failed resume reaches invokeSuspend as a Failure, which Checks.throwOnFailure
 * rethrows inside the body.
 */
abstract class SuspendBlock(arity: Int, private val completion: ContinuationRef) : Continuation<Any?> {
    override val context: CoroutineContext
        get() = completion!!.context

    abstract fun create(completion: ContinuationRef, value: Any?): ContinuationRef

    abstract fun invokeSuspend(result: Any?): Any?

    override fun resumeWith(result: Result<Any?>) {
        val outcome = try {
            invokeSuspend(result.getOrElse { Failure(it) })
        } catch (e: Throwable) {
            completion!!.resumeWith(Result.failure(e))
            return
        }
        if (outcome !== COROUTINE_SUSPENDED) completion!!.resumeWith(Result.success(outcome))
    }
}
