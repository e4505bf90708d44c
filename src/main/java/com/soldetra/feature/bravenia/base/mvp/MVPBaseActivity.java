/*
 * Builds the subclass's presenter in onCreate, points it at this activity as its view, and clears
 * that link in onDestroy.
 */
package com.soldetra.feature.bravenia.base.mvp;

import mvp.MvpView;
import mvp.Presenter;

import android.os.Bundle;

import com.soldetra.feature.bravenia.base.view.BaseActivity;

public abstract class MVPBaseActivity<I extends MvpView, P extends Presenter> extends BaseActivity {
    public P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which runs initViews and initData, so both already see
        // presenter.
        presenter = createPresenter();
        presenter.view = (MvpView) this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (presenter != null && presenter.view != null) {
            presenter.view = null;
        }
        super.onDestroy();
    }

    public abstract P createPresenter();
}
