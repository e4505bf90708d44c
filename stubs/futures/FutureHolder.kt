// Stand-in for a Firebase executor internal (firebase-common keeps it internal): holds the future a
// scheduled callable completes (vendored cloudbridge m_2 kind 23).
package futures

import com.google.common.util.concurrent.SettableFuture

class FutureHolder(@JvmField val future: SettableFuture<*>)
