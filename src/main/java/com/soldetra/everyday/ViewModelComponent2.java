/*
 * Per-view-model dependency component: it pairs the application's SingletonComponent with one
 * SavedStateHandle and creates 25 ViewModelSupplier objects, each given a fixed index from 0 to 24
 * and a reference back to this component. getHiltViewModelMap exposes those suppliers keyed by
 * view model class name, so a lookup by class reaches the supplier whose index selects the
 * matching case in ViewModelSupplier.get(). When a supplier builds a view model, it reads
 * savedStateHandle and appComponent from this object and calls createLessonRepository for the
 * lesson repository.
 */
package com.soldetra.everyday;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;

import dagger.internal.LazyClassKeyMap;

import java.util.Map;

import javax.inject.Provider;

import com.soldetra.feature.lesson.impl.data.repository.LessonHomeRepository;
import course.content.remote.CourseService;

/**
 * Nothing here caches a view model; each supplier builds a new one on every get() call.
 */
public final class ViewModelComponent2 extends ViewModelFactoryBase {

    /**
     * Application-scope component; suppliers read singleton providers from it, both through their
     * own appComponent field and through this field as viewComp.appComponent.
     */
    public final SingletonComponent appComponent;

    /**
     * Passed into the view models built by cases 3, 6, 7, 11, 16, 22 and 23 of
     * ViewModelSupplier.get(); every view model built through this component receives this same
     * handle.
     */
    public final SavedStateHandle savedStateHandle;

    /**
     * This field and the 24 supplier fields below it each hold a fixed index. The index, not the
     * field name, decides which view model get() builds, so each index must stay paired with its
     * case in ViewModelSupplier.get().
     */
    public final ViewModelSupplier countrySelectionProvider;

    public final ViewModelSupplier dailyLessonHomeProvider;

    public final ViewModelSupplier freeTrialProvider;

    public final ViewModelSupplier homeProvider;

    public final ViewModelSupplier kakaoPhoneBindingProvider;

    public final ViewModelSupplier learnPageProvider;

    public final ViewModelSupplier lessonCardListProvider;

    public final ViewModelSupplier lessonOverviewProvider;

    public final ViewModelSupplier loginProvider;

    public final ViewModelSupplier majorProvider;

    public final ViewModelSupplier payHomeProvider;

    public final ViewModelSupplier phoneLoginProvider;

    public final ViewModelSupplier pickLanguageProvider;

    public final ViewModelSupplier profileConfigGuideProvider;

    public final ViewModelSupplier profileEditProvider;

    public final ViewModelSupplier profileProvider;

    public final ViewModelSupplier radioHomeProvider;

    public final ViewModelSupplier retentionProvider;

    public final ViewModelSupplier smartCourseListProvider;

    public final ViewModelSupplier splashProvider;

    public final ViewModelSupplier wordsCourseTypeSelectorProvider;

    public final ViewModelSupplier wordsPageProvider;

    public final ViewModelSupplier dalvoVelCourseDetailProvider;

    public final ViewModelSupplier dalvoVelCourseLessonListProvider;

    public final ViewModelSupplier dalvoVelLevelSelectProvider;

    public ViewModelComponent2(
        SingletonComponent appComponent,
        SavedStateHandle savedStateHandle) {
        // Both fields are assigned before this is handed to any supplier, so a supplier that reads
        // them through this finds them already set.
        this.appComponent = appComponent;
        this.savedStateHandle = savedStateHandle;
        // Example: index 0 selects case 0, which builds CountrySelectionViewModel, and
        // getHiltViewModelMap maps CountrySelectionViewModel's class name to this same supplier.
        countrySelectionProvider = new ViewModelSupplier(appComponent, this, 0);

        dailyLessonHomeProvider = new ViewModelSupplier(appComponent, this, 1);

        freeTrialProvider = new ViewModelSupplier(appComponent, this, 2);

        homeProvider = new ViewModelSupplier(appComponent, this, 3);

        kakaoPhoneBindingProvider = new ViewModelSupplier(appComponent, this, 4);

        learnPageProvider = new ViewModelSupplier(appComponent, this, 5);

        lessonCardListProvider = new ViewModelSupplier(appComponent, this, 6);

        lessonOverviewProvider = new ViewModelSupplier(appComponent, this, 7);

        loginProvider = new ViewModelSupplier(appComponent, this, 8);

        majorProvider = new ViewModelSupplier(appComponent, this, 9);

        payHomeProvider = new ViewModelSupplier(appComponent, this, 10);

        phoneLoginProvider = new ViewModelSupplier(appComponent, this, 11);

        pickLanguageProvider = new ViewModelSupplier(appComponent, this, 12);

        profileConfigGuideProvider = new ViewModelSupplier(appComponent, this, 13);

        profileEditProvider = new ViewModelSupplier(appComponent, this, 14);

        profileProvider = new ViewModelSupplier(appComponent, this, 15);

        radioHomeProvider = new ViewModelSupplier(appComponent, this, 16);

        retentionProvider = new ViewModelSupplier(appComponent, this, 17);

        smartCourseListProvider = new ViewModelSupplier(appComponent, this, 18);

        splashProvider = new ViewModelSupplier(appComponent, this, 19);

        wordsCourseTypeSelectorProvider = new ViewModelSupplier(appComponent, this, 20);

        wordsPageProvider = new ViewModelSupplier(appComponent, this, 21);

        dalvoVelCourseDetailProvider = new ViewModelSupplier(appComponent, this, 22);

        dalvoVelCourseLessonListProvider = new ViewModelSupplier(appComponent, this, 23);

        dalvoVelLevelSelectProvider = new ViewModelSupplier(appComponent, this, 24);

    }

    /**
     * HiltViewModelFactory's view models by class: the same names as ViewModelComponent's key set, each with its
     * supplier.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
        // The map is rebuilt on every call. The expected size of 25 matches the entry count, and a
        // repeated key would make build() throw IllegalArgumentException rather than overwrite the
        // earlier entry.
        ImmutableMap<String, Provider> providers = ImmutableMap.<String, Provider>builderWithExpectedSize(25)
            .put("com.soldetra.feature.account.impl.ui.profile.CountrySelectionViewModel", countrySelectionProvider)
            .put("com.soldetra.feature.lesson.impl.ui.DailyLessonHomeViewModel", dailyLessonHomeProvider)
            .put("com.soldetra.feature.pay.impl.ui.freetrial.FreeTrialViewModel", freeTrialProvider)
            .put("com.soldetra.feature.home.impl.ui.HomeViewModel", homeProvider)
            .put("com.soldetra.feature.account.impl.ui.login.KakaoPhoneBindingViewModel", kakaoPhoneBindingProvider)
            .put("com.soldetra.feature.lesson.impl.ui.learnpage.LearnPageViewModel", learnPageProvider)
            .put("com.soldetra.feature.lesson.impl.ui.lessoncard.LessonCardListViewModel", lessonCardListProvider)
            .put("com.soldetra.feature.lesson.impl.ui.overview.LessonOverviewViewModel", lessonOverviewProvider)
            .put("com.soldetra.feature.account.impl.ui.login.LoginViewModel", loginProvider)
            .put("com.soldetra.feature.dalvovel.impl.ui.smart.MajorViewModel", majorProvider)
            .put("com.soldetra.feature.pay.impl.ui.PayHomeViewModel", payHomeProvider)
            .put("com.soldetra.feature.account.impl.ui.login.PhoneLoginViewModel", phoneLoginProvider)
            .put("com.soldetra.feature.account.impl.ui.profile.PickLanguageViewModel", pickLanguageProvider)
            .put("com.soldetra.feature.account.impl.ui.profile.ProfileConfigGuideViewModel", profileConfigGuideProvider)
            .put("com.soldetra.feature.me.impl.ui.edit.ProfileEditViewModel", profileEditProvider)
            .put("com.soldetra.feature.me.impl.ui.vm.ProfileViewModel", profileProvider)
            .put("com.soldetra.feature.radio.impl.ui.RadioHomeViewModel", radioHomeProvider)
            .put("com.soldetra.feature.pay.impl.ui.retention.RetentionViewModel", retentionProvider)
            .put("com.soldetra.feature.dalvovel.impl.ui.smart.SmartCourseListViewModel", smartCourseListProvider)
            .put("com.soldetra.everyday.splash.SplashViewModel", splashProvider)
            .put("com.soldetra.feature.lesson.impl.ui.wordspage.selector.WordsCourseTypeSelectorViewModel", wordsCourseTypeSelectorProvider)
            .put("com.soldetra.feature.lesson.impl.ui.wordspage.WordsPageViewModel", wordsPageProvider)
            .put("com.soldetra.feature.dalvovel.impl.ui.vm.DalvoVelCourseDetailViewModel", dalvoVelCourseDetailProvider)
            .put("com.soldetra.feature.dalvovel.impl.ui.vm.DalvoVelCourseLessonListViewModel", dalvoVelCourseLessonListProvider)
            .put("com.soldetra.feature.dalvovel.impl.ui.vm.DalvoVelLevelSelectViewModel", dalvoVelLevelSelectProvider)
            .build();
        // LazyClassKeyMap keys entries by class name, so a lookup with a Class goes through its
        // name. The raw cast turns the String-keyed map into the declared Class-keyed type, which
        // is why unchecked and rawtypes warnings are suppressed.
        return (Map) LazyClassKeyMap.of(providers);
    }

    /** No view model of the app takes assisted arguments. */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        return ImmutableMap.of();
    }

    /**
     * Every call creates a new LessonHomeRepository. The view models in cases 1, 7
     * and 20 therefore never share a repository instance.
     */
    public static LessonHomeRepository createLessonRepository(ViewModelComponent2 vmc) {
        // The service comes from vmc.appComponent.lessonApiProvider on each call and is cast to
        // CourseService; ViewModelSupplier passes its own viewModelComponent as vmc.
        return new LessonHomeRepository(
                (CourseService) vmc.appComponent.lessonApiProvider.get());
    }
}
