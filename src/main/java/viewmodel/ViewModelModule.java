package viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.soldetra.everyday.ActivityComponent;
import com.soldetra.everyday.SingletonComponent;
import com.soldetra.everyday.ViewModelComponent2;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

/**
 * Builds the view-model component of the hand-written Hilt graph for one view model: HiltViewModelFactory hands it
 * the view model's SavedStateHandle and lifecycle, and build() makes the component whose suppliers create it.
 */
public final class ViewModelModule implements ViewModelComponentBuilder {
    /** Marks where the graph reads this module; carries nothing. */
    public static final Object MARKER = new Object();

    private final SingletonComponent singletonComponent;
    private final ActivityComponent activityComponent;
    private SavedStateHandle savedStateHandle;

    public ViewModelModule(SingletonComponent singletonComponent, ActivityComponent activityComponent) {
        this.singletonComponent = singletonComponent;
        this.activityComponent = activityComponent;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        this.savedStateHandle = handle;
        return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
        return this;
    }

    @Override
    public dagger.hilt.android.components.ViewModelComponent build() {
        return new ViewModelComponent2(singletonComponent, savedStateHandle);
    }
}
