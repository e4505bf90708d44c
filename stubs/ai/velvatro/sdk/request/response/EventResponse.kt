// Stand-in for the VelvaTro SDK's event response (ai.velvatro.sdk is not served).
package ai.velvatro.sdk.request.response

class EventResponse(val code: Int, val msg: String)
