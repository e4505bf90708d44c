package app.mvp

import mvp.MvpView
import mvp.Presenter

/**
 * Base of the bravenia presenters: [view] is the screen of type [V] while it is attached, else null.
 */
abstract class BasePresenter<V : MvpView> : Presenter()
