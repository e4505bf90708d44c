/*
 * Builds Hilt view-model factories for an activity or a fragment. Each path fetches its entry
 * point from the host's component and reaches an InternalFactoryFactory. It then reads that
 * object's private key set and component builder by reflection. Those two values and the caller's
 * delegate factory form the HiltViewModelFactory. That factory creates Hilt-injected view models
 * itself and hands every other view model to the delegate.
 */
package app.hilt;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

import java.util.Map;

import com.soldetra.everyday.FragmentComponent;
import com.soldetra.everyday.ViewModelComponent;

import security.auth.AuthUtils;

public abstract class HiltViewModelFactories {

    public static HiltViewModelFactory createForActivity(ComponentActivity componentActivity, ViewModelProvider.Factory factory) {
        InternalFactoryFactory fragmentCVC = ((ViewModelComponent) (AppEntryPoint) AuthUtils.castComponent((Object) componentActivity, AppEntryPoint.class)).getHiltInternalFactoryFactory();
        // Fails fast with NullPointerException when the delegate factory is null.
        factory.getClass();
        return new HiltViewModelFactory(keySet(fragmentCVC), factory, componentBuilder(fragmentCVC));
    }

    public static HiltViewModelFactory createForFragment(Fragment fragment, ViewModelProvider.Factory factory) {
        // Fragments read the factory factory from their activityComponent rather than from a
        // fragment-level one.
        InternalFactoryFactory fragmentCVC = ((FragmentComponent) (FragmentEntryPoint) AuthUtils.castComponent((Object) fragment, FragmentEntryPoint.class)).activityComponent.getHiltInternalFactoryFactory();
        factory.getClass();
        return new HiltViewModelFactory(keySet(fragmentCVC), factory, componentBuilder(fragmentCVC));
    }

    // InternalFactoryFactory keeps both parts private; they are read by their real names.
    @SuppressWarnings("unchecked")
    private static Map<Class<?>, Boolean> keySet(InternalFactoryFactory factoryFactory) {
        return (Map<Class<?>, Boolean>) privateField(factoryFactory, "keySet");
    }

    private static ViewModelComponentBuilder componentBuilder(InternalFactoryFactory factoryFactory) {
        return (ViewModelComponentBuilder) privateField(factoryFactory, "viewModelComponentBuilder");
    }

    /**
     * If a field is renamed or removed, this throws IllegalStateException wrapping the reflection
     * error at the moment a factory is created.
     */
    private static Object privateField(InternalFactoryFactory factoryFactory, String name) {
        try {
            java.lang.reflect.Field field = InternalFactoryFactory.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(factoryFactory);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
