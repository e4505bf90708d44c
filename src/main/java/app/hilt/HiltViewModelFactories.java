package app.hilt;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

import com.soldetra.everyday.FragmentComponent;
import com.soldetra.everyday.ViewModelComponent;

import security.auth.AuthUtils;

public abstract class HiltViewModelFactories {

    public static HiltViewModelFactory createForActivity(ComponentActivity componentActivity, ViewModelProvider.Factory factory) {
        // Reaches the view model factory through the activity's component.
        a_2 fragmentCVC = ((ViewModelComponent) (AppEntryPoint) AuthUtils.castComponent((Object) componentActivity, AppEntryPoint.class)).viewModelFactory();
        // getClass throws NullPointerException if factory is null.
        factory.getClass();
        return new HiltViewModelFactory(fragmentCVC.a, factory, fragmentCVC.b);
    }

    public static HiltViewModelFactory createForFragment(Fragment fragment, ViewModelProvider.Factory factory) {
        // A fragment goes through its activity component, so it shares the activity's view model
        // factory.
        a_2 fragmentCVC = ((FragmentComponent) (FragmentEntryPoint) AuthUtils.castComponent((Object) fragment, FragmentEntryPoint.class)).activityComponent.viewModelFactory();
        factory.getClass();
        return new HiltViewModelFactory(fragmentCVC.a, factory, fragmentCVC.b);
    }

}
