package app.database

/** Turns a query's cursor (passed as [o]) into a result. */
interface CursorFunction {
    fun apply(o: Any?): Any
}
