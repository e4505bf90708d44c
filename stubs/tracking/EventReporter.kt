// Stand-in for a Facebook app-events reporter class (facebook-core keeps it internal): the key the
// vendored cloudbridge m_2 reports crashes of its event-logging task under.
package tracking

object EventReporter
