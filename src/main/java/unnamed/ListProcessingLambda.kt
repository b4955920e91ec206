package unnamed

/**
 * Returns acc only when items is empty; any element ends the call.
 */
fun listProcessingLambda(acc: Any?, items: List<*>, target: ArrayList<MapEntry>): Any? {
    for (element in items) {
        if (element != null) {
            Checks.unreachable()
            return null
        }
        // Elements are only ever null here, so the check on the element always fails.
        throw NullPointerException()
    }
    return acc
}
