// Stand-in for an R8-named internal of the Facebook login widget (com.facebook.login.widget) as
// the app's build had it: a posted step of the login button; a() runs it.
package com.facebook.login.widget

class c(val step: Runnable) {
    fun a() = step.run()
}
