package unnamed

import kotlinx.coroutines.flow.distinctUntilChanged

/** The source's values, repeats in a row dropped. */
class DistinctFlow(source: ValueFlow) : ValueFlow(source.flow.distinctUntilChanged())
