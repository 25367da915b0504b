/*
 * Runs one of several suspendable jobs chosen by kind, each written as a resumable state machine.
 * The label field records which suspension point was reached, and first, second and third carry
 * the inputs plus any locals that must survive a suspension. A caller invokes it with a scope and
 * a continuation; invoke builds a fresh copy through create and runs invokeSuspend with Unit. On
 * resume, invokeSuspend is called again on that copy with the awaited result and dispatches on
 * kind and then on label. Kind 2 loads a product list for ProductsActivity through ApiClient, kind
 * 3 feeds constraint changes for a work spec to a listener, and kind 0 forwards a flow through a
 * producer channel to a collector.
 */
package unnamed

import java.net.URLEncoder
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.newCoroutineContext
import java.util.ArrayList
import org.json.JSONObject
import ru.fenmefen.app.ProductsActivity

class ProductsLoader : SuspendBlock, TwoArgFunction {
    /**
     * Resume point for invokeSuspend: it is 0 before the first run and is set to the next step
     * just before a call that may suspend. Any label a branch does not expect is treated as an
     * illegal resume.
     */
    var label: Int = 0
    /**
     * Selects which job this instance runs. It is fixed at construction and copied by create, so
     * every copy runs the same branch.
     */
    val kind: Int
    /**
     * Holds a kind-specific input or a saved local: the tracker for kind 3, the scope for kind 0,
     * and the item list across the suspension in kind 2.
     */
    var first: Any? = null
    var second: Any? = null
    /**
     * Input that never changes after construction: the activity for kind 2, the listener for kind
     * 3 and the source flow for kind 0.
     */
    val third: Any?

    constructor(
        tracker: ConstraintsTracker,
        spec: WorkSpecRecord,
        listener: ConstraintsListener,
        completion: ContinuationRef
    ) : super(2, completion) {
        // Kind 3 keeps all three constraint inputs so that create can rebuild an equivalent
        // instance.
        kind = 3
        first = tracker
        second = spec
        third = listener
    }

    /**
     * Generic form used by create for kinds 0 and 1; first stays null until create fills it.
     */
    constructor(second: Any?, third: Any?, completion: ContinuationRef, kind: Int) : super(2, completion) {
        this.kind = kind
        this.second = second
        this.third = third
    }

    /**
     * Kind 2 needs only the activity. The first and second fields start null and are later used to
     * save the item list and the query before suspending.
     */
    constructor(activity: ProductsActivity, completion: ContinuationRef) : super(2, completion) {
        kind = 2
        third = activity
    }

    /**
     * Returns a new instance of the same kind with this one's inputs and the given continuation,
     * so each run has its own label and saved state. Only kind 0 also stores value, the scope, in
     * first.
     */
    override fun create(completion: ContinuationRef, value: Any?): ContinuationRef {
        val kind = this.kind
        val third = this.third
        when (kind) {
            0 -> {
                val loader = ProductsLoader(second as ValueCollector, third as BlockFlow, completion, 0)
                loader.first = value
                return loader
            }
            1 -> return ProductsLoader(second as ResultHolder, third as CoroutineWorker, completion, 1)
            2 -> return ProductsLoader(third as ProductsActivity, completion)
            else -> return ProductsLoader(
                first as ConstraintsTracker,
                second as WorkSpecRecord,
                third as ConstraintsListener,
                completion
            )
        }
    }

    /**
     * Builds a fresh copy via create and drives its first step with Unit, returning either the
     * result or the suspension marker from invokeSuspend. Kind 1 discards what invokeSuspend
     * returns and always yields Unit.
     */
    override fun invoke(scope: Any?, completion: Any?): Any? {
        val kind = this.kind
        val unit = Unit
        val coroutineScope = scope as ScopeRef
        val continuation = completion as ContinuationRef
        when (kind) {
            0 -> return (create(continuation, coroutineScope) as ProductsLoader).invokeSuspend(unit)
            1 -> {
                (create(continuation, coroutineScope) as ProductsLoader).invokeSuspend(unit)
                return unit
            }
            2 -> return (create(continuation, coroutineScope) as ProductsLoader).invokeSuspend(unit)
            else -> return (create(continuation, coroutineScope) as ProductsLoader).invokeSuspend(unit)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Any?): Any? {
        // Returning this marker tells the caller that the job has paused and will be resumed later
        // through this same object.
        val suspended = COROUTINE_SUSPENDED
        val unit = Unit
        when (kind) {
            0 -> {
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // Resumed after emitAll: any failure carried by result is rethrown, otherwise
                    // the job is complete.
                    Checks.throwOnFailure(result)
                } else {
                    Checks.throwOnFailure(result)
                    val scope = first as ScopeRef
                    val collector = second as ValueCollector
                    val source = third as BlockFlow
                    // The producer runs this block in its own coroutine, built from the scope's
                    // context, and sends into the channel; the numeric arguments are passed
                    // through unchanged.
                    val block = FlowLambda(source, null, 1)
                    val channel = Checks.channelOf(-2, 1, 4)
                    val context = scope.newCoroutineContext(EmptyCoroutineContext)
                    val producer = ProducerCoroutine(context, channel)
                    producer.start(3, producer, block)
                    // The label is set before the call that may suspend, so a resume lands in the
                    // label-1 branch.
                    this.label = 1
                    val emitted = Extensions.emitAll(collector, producer, true, this)
                    // Any outcome of emitAll other than the marker becomes Unit; only the marker
                    // makes this step return early.
                    if ((if (emitted !== suspended) unit else emitted) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            1 -> {
                val label = this.label
                if (label != 0) {
                    if (label == 1) {
                        val holder = first as ResultHolder
                        Checks.throwOnFailure(result)
                        // On resume, the awaited value is stored in the holder's future.
                        holder.future.set(result)
                        return unit
                    }
                    Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                } else {
                    Checks.throwOnFailure(result)
                    first = second as ResultHolder
                    this.label = 1
                    Errors.illegalState("Not implemented")
                }
                return null
            }
            2 -> {
                val activity = third as ProductsActivity
                val label = this.label
                try {
                    val items: ArrayList<Any?>
                    val query: String?
                    val response: Any?
                    if (label != 0) {
                        if (label == 1) {
                            // Resumed from the search request: the item list and query are
                            // restored from the fields, since locals do not survive the pause.
                            query = second as String
                            items = first as ArrayList<Any?>
                            Checks.throwOnFailure(result)
                            response = result
                        } else {
                            if (label != 2) {
                                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                                return null
                            }
                            // Resumed from the body request: query is forced to null so that the
                            // body branch below handles the response.
                            query = null
                            items = first as ArrayList<Any?>
                            Checks.throwOnFailure(result)
                            response = result
                        }
                    } else {
                        Checks.throwOnFailure(result)
                        items = ArrayList()
                        // An absent q extra selects body mode. A present query is URL-encoded, so
                        // "a b" becomes "a+b" in the path.
                        query = activity.intent.getStringExtra("q")
                        if (query != null) { // если пришла строка для поиска
                            val path = "search?q=" + URLEncoder.encode(query, "UTF-8")
                            // Items and query are saved into fields before the request, because a
                            // suspension returns from this method and loses its locals.
                            first = items
                            second = query
                            this.label = 1
                            response = ApiClient.INSTANCE.getJson(path, this)
                        } else { // работаем со списком деталей кузова
                            // A missing body extra yields id 0, giving the path bodies/0/products.
                            val path = "bodies/" + activity.intent.getIntExtra("body", 0) + "/products"
                            first = items
                            second = null
                            this.label = 2
                            response = ApiClient.INSTANCE.getJson(path, this)
                        }
                        // getJson may return the JSON directly without suspending; processing then
                        // continues in this same call.
                        if (response === suspended) {
                            return suspended
                        }
                    }

                    val json = response as JSONObject
                    if (query != null) {
                        // total defaults to 0 when absent; the list shows whatever the items array
                        // holds.
                        activity.toolbar().setSubtitle("Найдено: " + json.optInt("total"))
                        items.addAll(Extensions.toList(json.getJSONArray("items")))
                        // An empty search shows a message quoting the query, with no retry action,
                        // and leaves the adapter unchanged.
                        if (items.isEmpty()) {
                            activity.statusView().showError(
                                "Ничего не нашлось по запросу «$query».\n" +
                                        "Попробуйте марку и модель или артикул.",
                                null
                            )
                            return unit
                        }
                    } else {
                        activity.toolbar().setTitle(json.optString("title"))
                        for (group in Extensions.toList(json.getJSONArray("groups"))) { // формируем нужную структуру
                            val jo = group as JSONObject
                            // Each group contributes its type string as a header followed by its
                            // items, and a group with exactly one item wraps it in
                            // SingleProductItem. For example, groups A:[x] and B:[y,z] give A,
                            // SingleProductItem(x), B, y, z.
                            items.add(jo.optString("type"))
                            val contents = Extensions.toList(jo.getJSONArray("items"))
                            if (contents.size == 1) items.add(SingleProductItem(contents[0] as JSONObject))
                            else items.addAll(contents)
                        }

                        // measured is optional. Its strings become one MeasuredGroup, titled with
                        // the body title and appended after all groups.
                        json.optJSONArray("measured")?.run {
                            if (length() > 0) { // добавляем список заказных деталей
                                val title = json.optString("title")
                                val length = length()
                                val values = ArrayList<String>(length)
                                for (index in 0 until length) {
                                    values.add(getString(index))
                                }
                                items.add(MeasuredGroup(title, values))
                            }
                        }

                        // When universal is present and non-empty, it adds a fixed header and then
                        // one UniversalGroup holding the whole array.
                        json.optJSONArray("universal")?.run {
                            if (length() > 0) {
                                items.add("Универсальные кузовные элементы")
                                items.add(UniversalGroup(Extensions.toList(this)))
                            }
                        }

                        // The list is empty only when the response had no groups and no measured
                        // or universal entries.
                        if (items.isEmpty()) {
                            activity.statusView().showError("Для этого кузова деталей пока нет.\nПозвоните — подскажем.", null)
                            return unit
                        }
                    }

                    // On success, the adapter receives the full list, the status view is hidden
                    // and the list animates in.
                    activity.adapter.setItems(items)
                    activity.statusView().hide()

                    CommonUtils.animateList(activity.recyclerView)
                } catch (e: ApiException) {
                    // API failures show the exception message, or an empty string if there is
                    // none, with activity::load offered as the retry action. Other exceptions
                    // propagate.
                    activity.statusView().showError(e.message ?: "", activity::load)
                }
                return unit
            }
            else -> {
                val spec = second as WorkSpecRecord
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    Checks.throwOnFailure(result)
                } else {
                    Checks.throwOnFailure(result)
                    val tracker = first as ConstraintsTracker
                    // Only controllers for which hasConstraint(spec) is true are watched; when
                    // none match, an empty array is passed on.
                    val controllers = tracker.controllers as List<*>
                    val matching = ArrayList<Any?>()
                    for (item in controllers) {
                        if ((item as ConstraintController).hasConstraint(spec)) {
                            matching.add(item)
                        }
                    }
                    val flows = ArrayList<Any?>(CollectionSizes.sizeOrDefault(matching))
                    for (item in matching) {
                        val controller = item as ConstraintController
                        // Each matching controller becomes its own flow through FlowLambda, and
                        // all of them are then placed into one BlockFlow.
                        val block = FlowLambda(controller, null, 4)
                        flows.add(BlockFlow(0, block))
                    }
                    val flowArray = (ListConversions.toList(flows) as List<ValueFlow>).toTypedArray()
                    val combined = BlockFlow(1, flowArray)
                    // DistinctFlow sits between the flows and the collector, and the collector
                    // reports to the listener for this spec.
                    val flow: ValueFlow = DistinctFlow(combined)
                    val collector = ConstraintsCollector(third as ConstraintsListener, spec)
                    this.label = 1
                    // If collection suspends, the next resume finds label 1 and only checks result
                    // for failure.
                    if (flow.collect(collector, this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
        }
    }
}
