/*
 * Builds the object graph as a chain of nested components: ApplicationComponentBuilder makes an
 * ActivityRetainedComponent, whose ActivityRetainedBuilder makes an ActivityComponent, whose
 * FragmentBuilder makes a FragmentComponent, while SavedStateHandleHolder makes a
 * ViewModelComponent. Inner classes reach their enclosing instances through the implicit outer
 * reference, so every level resolves data sources against the SingletonComponent that created its
 * chain. View models are found by fully qualified class name: getHiltViewModelMap maps each name
 * to a SwitchingProvider whose integer id picks how the view model is built. The activity and
 * fragment components return factory bundles that combine the same name set with
 * SavedStateViewModelFactory delegates.
 */
package app.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import com.mileria.android.liboapp.LiboApplication;
import com.mileria.android.liboapp.data.database.BookmarkedNotesDao;
import com.mileria.android.liboapp.data.database.DraftDao;
import com.mileria.android.liboapp.data.database.FollowedUsersDao;
import com.mileria.android.liboapp.data.database.LiboDatabaseI;
import com.mileria.android.liboapp.data.database.LikedNotesDao;
import com.mileria.android.liboapp.data.database.RecentPinsDao;
import com.mileria.android.liboapp.data.viewmodels.BookmarkedNotesViewModel;
import com.mileria.android.liboapp.data.viewmodels.DraftsViewModel;
import com.mileria.android.liboapp.data.viewmodels.FollowedUsersViewModel;
import com.mileria.android.liboapp.data.viewmodels.HomeViewModel;
import com.mileria.android.liboapp.data.viewmodels.LikedNotesViewModel;
import com.mileria.android.liboapp.data.viewmodels.PinsViewModel;
import com.mileria.android.liboapp.data.viewmodels.ProfileViewModel;
import com.mileria.android.liboapp.data.viewmodels.RecentPinsViewModel;
import com.mileria.android.liboapp.data.viewmodels.SearchViewModel;
import com.mileria.android.liboapp.ui.home.HomeFragment;
import com.mileria.android.liboapp.ui.home.MainActivity;
import com.mileria.android.liboapp.ui.home.bookmarks.BookmarksFragment;
import com.mileria.android.liboapp.ui.home.drafts.DraftsFragment;
import com.mileria.android.liboapp.ui.home.noteDetails.NoteDetailsFragment;
import com.mileria.android.liboapp.ui.home.pins.PinsFragment;
import com.mileria.android.liboapp.ui.home.search.SearchFragment;
import com.mileria.android.liboapp.ui.home.settings.SettingsFragment;
import com.mileria.android.liboapp.ui.home.upload.UploadFragment;
import com.mileria.android.liboapp.ui.home.userprofile.FollowersFollowingFragment;
import com.mileria.android.liboapp.ui.home.userprofile.ProfileFragment;
import com.mileria.android.liboapp.ui.login.LoginActivity;
import com.mileria.android.liboapp.ui.login.PinsPreferenceFragment;

import app.data.sources.BookmarkedNotesRepository;
import app.data.sources.DraftsDataSource;
import app.data.sources.FirestoreHolder;
import app.data.sources.FollowedUsersHolder;
import app.data.sources.LikedNotesHolder;
import app.data.sources.PinsRepository;
import app.data.sources.ProfileRepository;
import app.data.sources.RecentPinsDataSource;
import app.data.sources.SearchRepository;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MemoizedSentinel;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

/**
 * Root component that lazily builds one shared data source per kind and hands them to view models;
 * each provider field starts as a MemoizedSentinel instance and is swapped once for the built object.
 */
public final class SingletonComponent extends ComponentHolderBase {
  /**
   * Each of these nine fields is read and replaced only through the double-checked pattern used
   * below. Declaring them volatile lets a thread that reads outside the lock see the finished
   * object. The sentinel object also serves as that field's lock, so each kind has its own lock,
   * and once the sentinel is replaced, later readers never enter a synchronized block.
   */
  public volatile Object bookmarkedNotesRepositoryProvider = new MemoizedSentinel();
  public volatile Object draftsDataSourceProvider = new MemoizedSentinel();
  public volatile Object followedUsersHolderProvider = new MemoizedSentinel();
  /**
   * Filled only by SwitchingProvider case 3, which builds HomeViewModel.
   */
  public volatile Object firestoreHolderProvider = new MemoizedSentinel();
  public volatile Object likedNotesHolderProvider = new MemoizedSentinel();
  /**
   * Filled only by pinsViewModel(), which case 5 reaches by delegation.
   */
  public volatile Object pinsRepositoryProvider = new MemoizedSentinel();
  public volatile Object profileRepositoryProvider = new MemoizedSentinel();
  public volatile Object recentPinsDataSourceProvider = new MemoizedSentinel();
  public volatile Object searchRepositoryProvider = new MemoizedSentinel();
  /**
   * Supplies the Context used for the database lookups and the Application passed to the
   * view-model factories. It is assigned once in the constructor and read from every nested
   * component through SingletonComponent.this.
   */
  public final ApplicationContextModule appModule;

  /**
   * Only stores the module. No data source is built here, so the database is not touched until the
   * first view model that needs a DAO is requested.
   */
  public SingletonComponent(ApplicationContextModule appModule) {
    this.appModule = appModule;
  }

  /**
   * Returns a new builder on every call. Each retained component it builds has its own lifecycle
   * field, but all of them share this component's data-source fields.
   */
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ApplicationComponentBuilder();
  }

  @Override
  public void inject(LiboApplication liboApplication) {
  }

  /**
   * Needs no setter calls before build(), since the retained component takes no constructor
   * inputs.
   */
  public final class ApplicationComponentBuilder implements ActivityRetainedComponentBuilder {
    @Override
    public ActivityRetainedComponent build() {
      return new ActivityRetainedComponent();
    }
  }

  /**
   * Component whose single retained instance comes from retainedComponentBuilder(); view models resolve their shared
   * sources through the enclosing SingletonComponent.
   */
  public final class ActivityRetainedComponent extends ActivityRetainedBase {
    /**
     * Memoized per ActivityRetainedComponent instance, so two retained components built from the
     * same root hold different lifecycle objects.
     */
    public volatile Object retainedComponentInstance = new MemoizedSentinel();

    /**
     * Returns a fresh builder each time. activity(...) must be called before build(), because the
     * activity is not checked for null until it is used.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityRetainedBuilder();
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The volatile field is read once into a local, so the fast path costs a single read when
      // the lifecycle already exists.
      Object local = retainedComponentInstance;
      if (local instanceof MemoizedSentinel) {
        // The lock is the sentinel object itself. A thread that waited here must read the field
        // again, because another thread may have stored the lifecycle while it waited.
        synchronized (local) {
          local = retainedComponentInstance;
          if (local instanceof MemoizedSentinel) {
            local = ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
            // DoubleCheck.reentrantCheck throws IllegalStateException if creating the lifecycle
            // recursively filled the field with a different object. While the sentinel is still in
            // place, the check passes and the new instance is stored.
            DoubleCheck.reentrantCheck(retainedComponentInstance, local);
            retainedComponentInstance = local;
          }
        }
      }
      // After the block, local can never be the sentinel, so this cast always sees the lifecycle
      // object.
      return (ActivityRetainedLifecycle)local;
    }

    /**
     * Builder for ViewModelComponent. If savedStateHandle(...) is never called, the handle stays
     * null and build() passes null along.
     */
    public final class SavedStateHandleHolder implements ViewModelComponentBuilder {
      public SavedStateHandle savedStateHandle;

      @Override
      public SavedStateHandleHolder savedStateHandle(SavedStateHandle handle) {
        this.savedStateHandle = handle;
        // Returns this, so a setter call and build() can be chained.
        return this;
      }

      @Override
      public ViewModelComponent build() {
        // Each build creates a new ViewModelComponent whose nine provider fields start as null.
        return new ViewModelComponent(savedStateHandle);
      }
    }

    /**
     * Exposes one view model per name through getHiltViewModelMap. The public methods below build
     * LikedNotes, Pins, Profile, RecentPins and Search view models by going up to the root
     * component for their shared sources.
     */
    public final class ViewModelComponent extends ComponentHolder {
      /**
       * These provider fields stay null until getHiltViewModelMap first runs. Later calls reuse
       * the stored SwitchingProvider instead of creating a new one.
       */
      public volatile Provider<BookmarkedNotesViewModel> bookmarkedNotesViewModelProvider;

      public volatile Provider<DraftsViewModel> draftsViewModelProvider;

      public volatile Provider<FollowedUsersViewModel> followedUsersViewModelProvider;

      public volatile Provider<HomeViewModel> homeViewModelProvider;

      public volatile Provider<LikedNotesViewModel> likedNotesViewModelProvider;

      public volatile Provider<PinsViewModel> pinsViewModelProvider;

      public volatile Provider<ProfileViewModel> profileViewModelProvider;

      public volatile Provider<RecentPinsViewModel> recentPinsViewModelProvider;

      public volatile Provider<SearchViewModel> searchViewModelProvider;

      public ViewModelComponent(SavedStateHandle savedStateHandle) {
      }

      /**
       * Returns a new LikedNotesViewModel on every call. The LikedNotesHolder behind it is created
       * only once per SingletonComponent and then shared by all LikedNotesViewModel instances.
       */
      public LikedNotesViewModel likedNotesViewModel() {
        // Goes through the enclosing retained component to reach the root, because the holder
        // fields live on SingletonComponent, not on this component.
        SingletonComponent component = activityRetainedComponent().singletonComponent();
        Object local = component.likedNotesHolderProvider;
        if (local instanceof MemoizedSentinel) {
          synchronized (local) {
            local = component.likedNotesHolderProvider;
            if (local instanceof MemoizedSentinel) {
              // The Context comes from appModule. The database instance is obtained from it, and
              // its likedNotesDao() result supplies the holder.
              Context appContext = ApplicationContextModule_ProvideContextFactory.provideContext(component.appModule);
              Intrinsics.checkNotNullParameter(appContext, "appContext");
              LiboDatabaseI databaseInstance = LiboDatabaseI.Companion.getDatabaseInstance(appContext);
              LikedNotesDao dao = databaseInstance.likedNotesDao();
              // A null DAO aborts with NullPointerException before the field is assigned. The
              // sentinel therefore stays in place, and the next call tries the whole construction
              // again.
              if (dao == null) {
                throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
              }
              local = new LikedNotesHolder(dao);
              DoubleCheck.reentrantCheck(component.likedNotesHolderProvider, local);
              component.likedNotesHolderProvider = local;
            }
          }
        }
        LikedNotesHolder likedNotesHolder = (LikedNotesHolder)local;
        return new LikedNotesViewModel(likedNotesHolder);
      }

      /**
       * PinsRepository is built with no arguments, so unlike the DAO-backed kinds, this path never
       * opens the database.
       */
      public PinsViewModel pinsViewModel() {
        SingletonComponent component = activityRetainedComponent().singletonComponent();
        Object local = component.pinsRepositoryProvider;
        if (local instanceof MemoizedSentinel) {
          synchronized (local) {
            local = component.pinsRepositoryProvider;
            if (local instanceof MemoizedSentinel) {
              local = new PinsRepository();
              DoubleCheck.reentrantCheck(component.pinsRepositoryProvider, local);
              component.pinsRepositoryProvider = local;
            }
          }
        }
        PinsRepository pinsRepository = (PinsRepository)local;
        return new PinsViewModel(pinsRepository);
      }

      /**
       * Same pattern as pinsViewModel(): ProfileRepository needs no arguments and is stored once
       * in profileRepositoryProvider.
       */
      public ProfileViewModel profileViewModel() {
        SingletonComponent component = activityRetainedComponent().singletonComponent();
        Object local = component.profileRepositoryProvider;
        if (local instanceof MemoizedSentinel) {
          synchronized (local) {
            local = component.profileRepositoryProvider;
            if (local instanceof MemoizedSentinel) {
              local = new ProfileRepository();
              DoubleCheck.reentrantCheck(component.profileRepositoryProvider, local);
              component.profileRepositoryProvider = local;
            }
          }
        }
        ProfileRepository profileRepository = (ProfileRepository)local;
        return new ProfileViewModel(profileRepository);
      }

      /**
       * Same pattern as likedNotesViewModel(), but it uses recentPinsDao(). A null DAO leaves
       * recentPinsDataSourceProvider unset, so a later call retries.
       */
      public RecentPinsViewModel recentPinsViewModel() {
        SingletonComponent component = activityRetainedComponent().singletonComponent();
        Object local = component.recentPinsDataSourceProvider;
        if (local instanceof MemoizedSentinel) {
          synchronized (local) {
            local = component.recentPinsDataSourceProvider;
            if (local instanceof MemoizedSentinel) {
              Context appContext = ApplicationContextModule_ProvideContextFactory.provideContext(component.appModule);
              Intrinsics.checkNotNullParameter(appContext, "appContext");
              LiboDatabaseI databaseInstance = LiboDatabaseI.Companion.getDatabaseInstance(appContext);
              RecentPinsDao dao = databaseInstance.recentPinsDao();
              if (dao == null) {
                throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
              }
              local = new RecentPinsDataSource(dao);
              DoubleCheck.reentrantCheck(component.recentPinsDataSourceProvider, local);
              component.recentPinsDataSourceProvider = local;
            }
          }
        }
        RecentPinsDataSource recentPinsDataSource = (RecentPinsDataSource)local;
        return new RecentPinsViewModel(recentPinsDataSource);
      }

      /**
       * SearchRepository is created once with no arguments. Each call still returns a new
       * SearchViewModel that wraps the shared repository.
       */
      public SearchViewModel searchViewModel() {
        SingletonComponent component = activityRetainedComponent().singletonComponent();
        Object local = component.searchRepositoryProvider;
        if (local instanceof MemoizedSentinel) {
          synchronized (local) {
            local = component.searchRepositoryProvider;
            if (local instanceof MemoizedSentinel) {
              local = new SearchRepository();
              DoubleCheck.reentrantCheck(component.searchRepositoryProvider, local);
              component.searchRepositoryProvider = local;
            }
          }
        }
        SearchRepository searchRepository = (SearchRepository)local;
        return new SearchViewModel(searchRepository);
      }

      /**
       * Builds a new map on each call but reuses the cached providers. The keys must equal the
       * names in getViewModelClassNames. Ids 0 to 8 follow the alphabetical order of the names and
       * must match the cases in SwitchingProvider.get().
       */
      @Override
      public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
        // The initial capacity of 9 matches the nine entries added below.
        HashMap builder = new HashMap<>(9);
        Provider<BookmarkedNotesViewModel> bookmarkedNotesProvider = bookmarkedNotesViewModelProvider;
        // On the first call the field is null, so SwitchingProvider(0) is created, stored and put
        // under the BookmarkedNotesViewModel key. A second call finds the field set and puts the
        // same instance.
        if (bookmarkedNotesProvider == null) {
          bookmarkedNotesViewModelProvider = bookmarkedNotesProvider = new SwitchingProvider<BookmarkedNotesViewModel>(0);
        }
        builder.put("com.mileria.android.liboapp.data.viewmodels.BookmarkedNotesViewModel", bookmarkedNotesProvider);
        Provider<DraftsViewModel> draftsProvider = draftsViewModelProvider;
        if (draftsProvider == null) {
          draftsViewModelProvider = draftsProvider = new SwitchingProvider<DraftsViewModel>(1);
        }
        builder.put("com.mileria.android.liboapp.data.viewmodels.DraftsViewModel", draftsProvider);
        Provider<FollowedUsersViewModel> followedUsersProvider = followedUsersViewModelProvider;
        if (followedUsersProvider == null) {
          followedUsersViewModelProvider = followedUsersProvider = new SwitchingProvider<FollowedUsersViewModel>(2);
        }
        builder.put("com.mileria.android.liboapp.data.viewmodels.FollowedUsersViewModel", followedUsersProvider);
        Provider<HomeViewModel> homeProvider = homeViewModelProvider;
        if (homeProvider == null) {
          homeViewModelProvider = homeProvider = new SwitchingProvider<HomeViewModel>(3);
        }
        builder.put("com.mileria.android.liboapp.data.viewmodels.HomeViewModel", homeProvider);
        Provider<LikedNotesViewModel> likedNotesProvider = likedNotesViewModelProvider;
        if (likedNotesProvider == null) {
          likedNotesViewModelProvider = likedNotesProvider = new SwitchingProvider<LikedNotesViewModel>(4);
        }
        builder.put("com.mileria.android.liboapp.data.viewmodels.LikedNotesViewModel", likedNotesProvider);
        Provider<PinsViewModel> pinsProvider = pinsViewModelProvider;
        if (pinsProvider == null) {
          pinsViewModelProvider = pinsProvider = new SwitchingProvider<PinsViewModel>(5);
        }
        builder.put("com.mileria.android.liboapp.data.viewmodels.PinsViewModel", pinsProvider);
        Provider<ProfileViewModel> profileProvider = profileViewModelProvider;
        if (profileProvider == null) {
          profileViewModelProvider = profileProvider = new SwitchingProvider<ProfileViewModel>(6);
        }
        builder.put("com.mileria.android.liboapp.data.viewmodels.ProfileViewModel", profileProvider);
        Provider<RecentPinsViewModel> recentPinsProvider = recentPinsViewModelProvider;
        if (recentPinsProvider == null) {
          recentPinsViewModelProvider = recentPinsProvider = new SwitchingProvider<RecentPinsViewModel>(7);
        }
        builder.put("com.mileria.android.liboapp.data.viewmodels.RecentPinsViewModel", recentPinsProvider);
        Provider<SearchViewModel> searchProvider = searchViewModelProvider;
        if (searchProvider == null) {
          searchViewModelProvider = searchProvider = new SwitchingProvider<SearchViewModel>(8);
        }
        builder.put("com.mileria.android.liboapp.data.viewmodels.SearchViewModel", searchProvider);

        // The map is returned as an unmodifiable view, so callers cannot add or remove entries.
        return Collections.unmodifiableMap(builder);
      }

      /**
       * Returns the enclosing retained component. The view-model methods call singletonComponent()
       * on it to reach the shared fields.
       */
      private ActivityRetainedComponent activityRetainedComponent() {
        return ActivityRetainedComponent.this;
      }

      /**
       * One provider class serves all nine view-model types and chooses the type by providerId.
       * Each get() builds a new view model, while the data source behind it is shared.
       */
      public final class SwitchingProvider<T> implements Provider<T> {
        public final int providerId;

        public SwitchingProvider(int providerId) {
          this.providerId = providerId;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
          // Cases 0 to 3 build their sources inline, and cases 4 to 8 delegate to the
          // ViewModelComponent methods. Both routes use the same SingletonComponent fields. For
          // example, get() on provider 5 calls pinsViewModel(), which fills pinsRepositoryProvider
          // once for every later PinsViewModel.
          switch (providerId) {
            case 0: // com.mileria.android.liboapp.data.viewmodels.BookmarkedNotesViewModel 
            {
              // SingletonComponent.this is the same object that
              // activityRetainedComponent().singletonComponent() returns in the public methods.
              SingletonComponent component = SingletonComponent.this;
              Object local = component.bookmarkedNotesRepositoryProvider;
              if (local instanceof MemoizedSentinel) {
                synchronized (local) {
                  local = component.bookmarkedNotesRepositoryProvider;
                  if (local instanceof MemoizedSentinel) {
                    Context appContext = ApplicationContextModule_ProvideContextFactory.provideContext(component.appModule);
                    Intrinsics.checkNotNullParameter(appContext, "appContext");
                    LiboDatabaseI databaseInstance = LiboDatabaseI.Companion.getDatabaseInstance(appContext);
                    BookmarkedNotesDao dao = databaseInstance.bookmarkedNotesDao();
                    // A null DAO throws before the field is assigned, so the sentinel survives and
                    // a later get() retries.
                    if (dao == null) {
                      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                    }
                    local = new BookmarkedNotesRepository(dao);
                    DoubleCheck.reentrantCheck(component.bookmarkedNotesRepositoryProvider, local);
                    component.bookmarkedNotesRepositoryProvider = local;
                  }
                }
              }
              BookmarkedNotesRepository bookmarkedNotesRepository = (BookmarkedNotesRepository)local;
              // This unchecked cast holds as long as id 0 was paired with BookmarkedNotesViewModel
              // when the provider was created in getHiltViewModelMap.
              return (T) new BookmarkedNotesViewModel(bookmarkedNotesRepository);
            }

            case 1: // com.mileria.android.liboapp.data.viewmodels.DraftsViewModel 
            {
              SingletonComponent component = SingletonComponent.this;
              Object local = component.draftsDataSourceProvider;
              if (local instanceof MemoizedSentinel) {
                synchronized (local) {
                  local = component.draftsDataSourceProvider;
                  if (local instanceof MemoizedSentinel) {
                    Context appContext = ApplicationContextModule_ProvideContextFactory.provideContext(component.appModule);
                    Intrinsics.checkNotNullParameter(appContext, "appContext");
                    LiboDatabaseI databaseInstance = LiboDatabaseI.Companion.getDatabaseInstance(appContext);
                    // Draft data comes from draftsDao(), and the resulting DraftsDataSource is
                    // stored in draftsDataSourceProvider for every later DraftsViewModel.
                    DraftDao dao = databaseInstance.draftsDao();
                    if (dao == null) {
                      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                    }
                    local = new DraftsDataSource(dao);
                    DoubleCheck.reentrantCheck(component.draftsDataSourceProvider, local);
                    component.draftsDataSourceProvider = local;
                  }
                }
              }
              DraftsDataSource draftsDataSource = (DraftsDataSource)local;
              return (T) new DraftsViewModel(draftsDataSource);
            }

            case 2: // com.mileria.android.liboapp.data.viewmodels.FollowedUsersViewModel 
            {
              SingletonComponent component = SingletonComponent.this;
              Object local = component.followedUsersHolderProvider;
              if (local instanceof MemoizedSentinel) {
                synchronized (local) {
                  local = component.followedUsersHolderProvider;
                  if (local instanceof MemoizedSentinel) {
                    Context appContext = ApplicationContextModule_ProvideContextFactory.provideContext(component.appModule);
                    Intrinsics.checkNotNullParameter(appContext, "appContext");
                    LiboDatabaseI databaseInstance = LiboDatabaseI.Companion.getDatabaseInstance(appContext);
                    // followedUsersDao() backs the single FollowedUsersHolder shared by all
                    // FollowedUsersViewModel instances.
                    FollowedUsersDao dao = databaseInstance.followedUsersDao();
                    if (dao == null) {
                      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                    }
                    local = new FollowedUsersHolder(dao);
                    DoubleCheck.reentrantCheck(component.followedUsersHolderProvider, local);
                    component.followedUsersHolderProvider = local;
                  }
                }
              }
              FollowedUsersHolder followedUsersHolder = (FollowedUsersHolder)local;
              return (T) new FollowedUsersViewModel(followedUsersHolder);
            }

            case 3: // com.mileria.android.liboapp.data.viewmodels.HomeViewModel 
            {
              SingletonComponent component = SingletonComponent.this;
              Object local = component.firestoreHolderProvider;
              if (local instanceof MemoizedSentinel) {
                synchronized (local) {
                  local = component.firestoreHolderProvider;
                  if (local instanceof MemoizedSentinel) {
                    // FirestoreHolder takes no arguments; the one instance is stored in
                    // firestoreHolderProvider and shared by every HomeViewModel.
                    local = new FirestoreHolder();
                    DoubleCheck.reentrantCheck(component.firestoreHolderProvider, local);
                    component.firestoreHolderProvider = local;
                  }
                }
              }
              FirestoreHolder firestoreHolder = (FirestoreHolder)local;
              return (T) new HomeViewModel(firestoreHolder);
            }

            case 4: // com.mileria.android.liboapp.data.viewmodels.LikedNotesViewModel 
              // Delegates so that this case and direct callers of likedNotesViewModel() share one
              // construction path and one holder.
              return (T) ViewModelComponent.this.likedNotesViewModel();

            case 5: // com.mileria.android.liboapp.data.viewmodels.PinsViewModel 
              return (T) ViewModelComponent.this.pinsViewModel();

            case 6: // com.mileria.android.liboapp.data.viewmodels.ProfileViewModel 
              return (T) ViewModelComponent.this.profileViewModel();

            case 7: // com.mileria.android.liboapp.data.viewmodels.RecentPinsViewModel 
              return (T) ViewModelComponent.this.recentPinsViewModel();

            case 8: // com.mileria.android.liboapp.data.viewmodels.SearchViewModel 
              return (T) ViewModelComponent.this.searchViewModel();

            default: {
              // Only ids 0 to 8 are created in getHiltViewModelMap. Any other id throws an
              // AssertionError that carries the id.
              throw new AssertionError(providerId);
            }
          }
        }
      }
    }

    /**
     * Holds the activity this component was built for. It supplies the activity-level factory
     * bundle and builds fragment components that share its view-model names and factories.
     */
    public final class ActivityComponent extends ActivityBase {
      public final Activity activity;

      public ActivityComponent(Activity activity) {
        this.activity = activity;
      }

      @Override
      public void injectMainActivity(MainActivity mainActivity) {

      }

      @Override
      public void injectLoginActivity(LoginActivity loginActivity) {

      }

      @Override
      public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Bundles the application, the allowed view-model names, the saved-state holder and the
        // activity's factories; this path passes an empty set in the last argument, where the fragment path
        // passes fragment factories.
        Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(SingletonComponent.this.appModule);
        Set<String> viewModelClassNames = getViewModelClassNames();
        // Each call creates a new holder under the same retained component. Its handle starts as
        // null.
        SavedStateHandleHolder savedStateHandleHolder = new SavedStateHandleHolder();
        Set<ViewModelProvider.Factory> viewModelFactories = createViewModelFactories();
        Set<ViewModelProvider.Factory> emptySet = Collections.emptySet();
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(application, viewModelClassNames,
            savedStateHandleHolder, viewModelFactories, emptySet);
      }

      /**
       * Returns a new builder each time. fragment(...) must be called before build().
       */
      @Override
      public FragmentComponentBuilder fragmentComponentBuilder() {
        return new FragmentBuilder();
      }

      /**
       * Lets FragmentComponent create its SavedStateHandleHolder under the same retained component
       * as the activity.
       */
      final ActivityRetainedComponent activityRetainedComponent() {
        return ActivityRetainedComponent.this;
      }

      /**
       * Returns the same nine fully qualified names used as keys in ViewModelComponent.getHiltViewModelMap(); the
       * two lists must stay in step.
       */
      public final Set<String> getViewModelClassNames() {
        // These three names fill slots 6 to 8 through arraycopy. For example, remainingNames[0],
        // the ProfileViewModel name, lands at names[6].
        String[] remainingNames = {"com.mileria.android.liboapp.data.viewmodels.ProfileViewModel",
            "com.mileria.android.liboapp.data.viewmodels.RecentPinsViewModel",
            "com.mileria.android.liboapp.data.viewmodels.SearchViewModel"};
        String[] names = new String[9];
        names[0] = "com.mileria.android.liboapp.data.viewmodels.BookmarkedNotesViewModel";
        names[1] = "com.mileria.android.liboapp.data.viewmodels.DraftsViewModel";
        names[2] = "com.mileria.android.liboapp.data.viewmodels.FollowedUsersViewModel";
        names[3] = "com.mileria.android.liboapp.data.viewmodels.HomeViewModel";
        names[4] = "com.mileria.android.liboapp.data.viewmodels.LikedNotesViewModel";
        names[5] = "com.mileria.android.liboapp.data.viewmodels.PinsViewModel";
        System.arraycopy(remainingNames, 0, names, 6, 3);
        // A new mutable HashSet is returned on each call. A duplicated name would collapse into
        // one entry, leaving fewer than nine.
        return new HashSet<>(Arrays.asList(names));
      }

      public final Set<ViewModelProvider.Factory> createViewModelFactories() {
        Activity activity = this.activity;
        Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(SingletonComponent.this.appModule);
        // The cast requires the activity to be a ComponentActivity, otherwise it throws
        // ClassCastException. A null activity would pass the cast and then fail at getIntent().
        ComponentActivity componentActivity = (ComponentActivity) activity;
        Bundle extras;
        // With no intent, null is passed as the default arguments to the factory, rather than
        // extras being read from a missing intent.
        if (activity.getIntent() != null) {
          extras = activity.getIntent().getExtras();
        } else {
          extras = null;
        }
        SavedStateViewModelFactory delegateFactory = new SavedStateViewModelFactory(application, componentActivity, extras);
        // The single delegate is tied to the activity's saved state and its intent extras.
        return Collections.singleton(delegateFactory);
      }

      /**
       * Collects the fragment to build a FragmentComponent for. Without a fragment(...) call, the
       * field stays null.
       */
      public final class FragmentBuilder implements FragmentComponentBuilder {
        public Fragment fragment;

        @Override
        public FragmentBuilder fragment(Fragment fragment) {
          this.fragment = fragment;
          return this;
        }

        @Override
        public FragmentComponent build() {
          // A null fragment is accepted here, but getHiltInternalFactoryFactory would later throw
          // at fragment.getArguments().
          return new FragmentComponent(fragment);
        }
      }

      /**
       * Serves the fragment injection entry points and returns a factory bundle that adds a
       * fragment-level delegate to the activity-level one.
       */
      public final class FragmentComponent extends InjectableBaseComponent {
        public final Fragment fragment;

        public FragmentComponent(Fragment fragment) {
          this.fragment = fragment;
        }

        @Override
        public void injectBookmarksFragment(BookmarksFragment bookmarksFragment) {

        }

        @Override
        public void injectSearchFragment(SearchFragment searchFragment) {

        }

        @Override
        public void injectPinsFragment(PinsFragment pinsFragment) {

        }

        @Override
        public void injectPinsPreferenceFragment(PinsPreferenceFragment pinsPreferenceFragment) {

        }

        @Override
        public void injectFollowersFollowingFragment(FollowersFollowingFragment followersFollowingFragment) {

        }

        @Override
        public void injectSettingsFragment(SettingsFragment settingsFragment) {

        }

        @Override
        public void injectNoteDetailsFragment(NoteDetailsFragment noteDetailsFragment) {

        }

        @Override
        public void injectProfileFragment(ProfileFragment profileFragment) {

        }

        @Override
        public void injectHomeFragment(HomeFragment homeFragment) {

        }

        @Override
        public void injectDraftsFragment(DraftsFragment draftsFragment) {

        }

        @Override
        public void injectUploadFragment(UploadFragment uploadFragment) {

        }

        /**
         * Reuses the activity's name set and activity factories, then adds a
         * SavedStateViewModelFactory whose default arguments come from the fragment's arguments
         * rather than the activity's intent extras.
         */
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
          Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(SingletonComponent.this.appModule);
          Set<String> viewModelClassNames = ActivityComponent.this.getViewModelClassNames();
          ActivityComponent activityComponent = ActivityComponent.this;
          // The qualified inner-class creation ties the holder to the same retained component that
          // owns the activity component.
          SavedStateHandleHolder savedStateHandleHolder = activityComponent.activityRetainedComponent()
              .new SavedStateHandleHolder();
          Set<ViewModelProvider.Factory> viewModelFactories = activityComponent.createViewModelFactories();
          Fragment fragment = this.fragment;
          Application fragmentApplication = ApplicationContextModule_ProvideApplicationFactory.provideApplication(SingletonComponent.this.appModule);
          Bundle arguments = fragment.getArguments();
          // The fragment itself is passed as the saved-state owner, so view models created through
          // this delegate keep their state with the fragment.
          SavedStateViewModelFactory delegateFactory = new SavedStateViewModelFactory(fragmentApplication, fragment, arguments);
          Set<ViewModelProvider.Factory> fragmentFactories = Collections.singleton(delegateFactory);
          return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(application, viewModelClassNames,
              savedStateHandleHolder, viewModelFactories, fragmentFactories);
        }
      }
    }

    /**
     * Collects the activity for build(). If activity(...) was not called, the activity component
     * holds null and createViewModelFactories would fail at getIntent().
     */
    public final class ActivityRetainedBuilder implements ActivityComponentBuilder {
      public Activity activity;

      @Override
      public ActivityRetainedBuilder activity(Activity activity) {
        this.activity = activity;
        return this;
      }

      @Override
      public ActivityComponent build() {
        // Each build makes a new ActivityComponent under this retained component. Activity
        // components built from one retained component share its lifecycle object.
        return new ActivityComponent(activity);
      }
    }

    /**
     * The view-model methods use this accessor to reach the root component's shared data-source
     * fields.
     */
    final SingletonComponent singletonComponent() {
      return SingletonComponent.this;
    }
  }
}
