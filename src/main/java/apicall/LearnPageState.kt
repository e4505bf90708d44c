package apicall

/** Holds the load-more task whose footer animation AnimationEndDispatcher mode 6 finishes. */
class LearnPageState(@JvmField var holder: Any?)
