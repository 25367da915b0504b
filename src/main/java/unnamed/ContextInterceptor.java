package unnamed;

/** The element that decides where a job's work runs; it sits under the key AppRuntime.KIND_4. */
public interface ContextInterceptor extends ContextElement {
}
