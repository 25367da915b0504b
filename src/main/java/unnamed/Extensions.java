package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

public final class Extensions {
    private Extensions() {
    }

    /**
     * Emits every value the producer sends to collector and cancels its channel at the end (its one
     * caller always consumes): COROUTINE_SUSPENDED, or Unit once done.
     */
    public static Object emitAll(FlowCollector collector, ProducerCoroutine producer, boolean consume, Continuation continuation) {
        return FlowKt.emitAll(collector, producer.getChannel(), continuation);
    }

    /** The array's elements, in order. */
    public static List<Object> toList(JSONArray array) {
        ArrayList<Object> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(array.opt(i));
        }
        return list;
    }
}
