package unnamed

/** A producer's block: CoroutineTask's body of [kind] for [target], sending to the producer's scope. */
class FlowLambda(private val target: Any?, completion: ContinuationRef, private val kind: Int) {
    suspend fun invoke(scope: ProducerChannel) = CoroutineTask(kind, target, scope).run()
}
