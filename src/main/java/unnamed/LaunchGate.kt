package unnamed

/**
 * What checkout waits for before it builds its form: the shop's config (delivery methods, payment
 * flags, consent links), loaded once and cached. A failure throws ApiException.
 */
object LaunchGate {
    suspend fun afterLaunch() {
        ConfigLoader.load()
    }
}
