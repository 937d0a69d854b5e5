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

import e.i.c.b.k;
import e.i.c.b.l;
import e.i.c.b.m;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import q.r.l0;
import q.r.m0;
import q.r.p0;
import q.r.r0;

import t.q.c.n;

/**
 * Root component that lazily builds one shared data source per kind and hands them to view models;
 * each provider field starts as an r.b.b instance and is swapped once for the built object.
 */
public final class SingletonComponent extends ComponentHolderBase {
  /**
   * All nine provider fields are volatile so the unlocked first read in the double-checked blocks
   * sees a fully published object once it has been replaced.
   */
  public volatile Object bookmarkedNotesDaoProvider = new r.b.b();
  public volatile Object draftsDaoProvider = new r.b.b();
  public volatile Object followedUsersDaoProvider = new r.b.b();
  public volatile Object homeRepositoryProvider = new r.b.b();
  public volatile Object likedNotesDaoProvider = new r.b.b();
  public volatile Object pinsRepositoryProvider = new r.b.b();
  public volatile Object profileRepositoryProvider = new r.b.b();
  public volatile Object recentPinsDaoProvider = new r.b.b();
  public volatile Object searchRepositoryProvider = new r.b.b();
  /**
   * Source of the application context and Application used whenever a database-backed source is
   * first built.
   */
  public final r.a.a.c.d.a appModule;

  public SingletonComponent(r.a.a.c.d.a appModule) {
    this.appModule = appModule;
  }

  @Override
  public r.a.a.c.a.b b() {
    return new ApplicationComponentBuilder();
  }

  @Override
  public void inject(LiboApplication liboApplication) {
  }

  public final class ApplicationComponentBuilder implements r.a.a.c.a.b {
  }

  /**
   * Component whose single retained instance comes from b(); view models resolve their shared
   * sources through the enclosing SingletonComponent.
   */
  public final class ActivityRetainedComponent extends ActivityRetainedBase {
    public volatile Object retainedComponentInstance = new r.b.b();

    @Override
    public r.a.a.c.a.a a() {
      return new ActivityRetainedBuilder();
    }

    /**
     * Double-checked lazy creation: the first read is unlocked, and the second read under the lock
     * stops two threads from both building an instance.
     */
    @Override
    public r.a.a.a b() {
      Object local = retainedComponentInstance;
      if (local instanceof r.b.b) {
        // Locks on the current placeholder object itself, so each field has its own lock and only
        // first-time construction contends.
        synchronized (local) {
          local = retainedComponentInstance;
          if (local instanceof r.b.b) {
            local = new r.a.a.c.c.b.e_2();
            // Runs before the field is overwritten, so it still receives the old placeholder
            // alongside the new instance.
            r.b.a.a(retainedComponentInstance, local);
            retainedComponentInstance = local;
          }
        }
      }
      return (r.a.a.a)local;
    }

    public final class SavedStateHandleHolder implements r.a.a.c.a.d {
      public l0 savedStateHandle;
    }

    /**
     * Builds the view models for one saved-state scope; the data sources behind them are shared
     * application-wide through SingletonComponent.
     */
    public final class ViewModelComponent extends ComponentHolder {
      public volatile s.a.a<BookmarkedNotesViewModel> bookmarkedNotesViewModelProvider;

      public volatile s.a.a<DraftsViewModel> draftsViewModelProvider;

      public volatile s.a.a<FollowedUsersViewModel> followedUsersViewModelProvider;

      public volatile s.a.a<HomeViewModel> homeViewModelProvider;

      public volatile s.a.a<LikedNotesViewModel> likedNotesViewModelProvider;

      public volatile s.a.a<PinsViewModel> pinForNoteViewModelProvider;

      public volatile s.a.a<ProfileViewModel> profileViewModelProvider;

      public volatile s.a.a<RecentPinsViewModel> recentPinsViewModelProvider;

      public volatile s.a.a<SearchViewModel> searchViewModelProvider;

      /**
       * The saved-state handle is accepted but never stored, so no view model built here receives
       * it.
       */
      public ViewModelComponent(l0 savedStateHandle) {
      }

      /**
       * Same double-checked pattern as the retained instance: the LikedNotesHolder is built once
       * per SingletonComponent and reused, while every call returns a new view model.
       */
      public LikedNotesViewModel likedNotesViewModel() {
        SingletonComponent component = activityRetainedComponent().singletonComponent();
        Object local = component.likedNotesDaoProvider;
        if (local instanceof r.b.b) {
          synchronized (local) {
            local = component.likedNotesDaoProvider;
            if (local instanceof r.b.b) {
              Context appContext = e.p.b.e_2.n0(component.appModule);
              n.e(appContext, "appContext");
              LiboDatabaseI databaseInstance = LiboDatabaseI.Companion.getDatabaseInstance(appContext);
              LikedNotesDao local2 = databaseInstance.likedNotesDao();
              // A null DAO fails here during first construction; the field then keeps its
              // placeholder, so the next call tries again.
              if (local2 == null) {
                throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
              }
              local = new LikedNotesHolder(local2);
              r.b.a.a(component.likedNotesDaoProvider, local);
              component.likedNotesDaoProvider = local;
            }
          }
        }
        LikedNotesHolder local2 = (LikedNotesHolder)local;
        return new LikedNotesViewModel(local2);
      }

      /**
       * PinsRepository takes no arguments, so building it needs no database lookup; it is still
       * created only once.
       */
      public PinsViewModel pinsViewModel() {
        SingletonComponent component = activityRetainedComponent().singletonComponent();
        Object local = component.pinsRepositoryProvider;
        if (local instanceof r.b.b) {
          synchronized (local) {
            local = component.pinsRepositoryProvider;
            if (local instanceof r.b.b) {
              local = new PinsRepository();
              r.b.a.a(component.pinsRepositoryProvider, local);
              component.pinsRepositoryProvider = local;
            }
          }
        }
        PinsRepository local2 = (PinsRepository)local;
        return new PinsViewModel(local2);
      }

      public ProfileViewModel profileViewModel() {
        SingletonComponent component = activityRetainedComponent().singletonComponent();
        Object local = component.profileRepositoryProvider;
        if (local instanceof r.b.b) {
          synchronized (local) {
            local = component.profileRepositoryProvider;
            if (local instanceof r.b.b) {
              local = new ProfileRepository();
              r.b.a.a(component.profileRepositoryProvider, local);
              component.profileRepositoryProvider = local;
            }
          }
        }
        ProfileRepository local2 = (ProfileRepository)local;
        return new ProfileViewModel(local2);
      }

      /**
       * Builds RecentPinsDataSource from the database's recent-pins DAO on first use; later calls
       * reuse it.
       */
      public RecentPinsViewModel recentPinsViewModel() {
        SingletonComponent component = activityRetainedComponent().singletonComponent();
        Object local = component.recentPinsDaoProvider;
        if (local instanceof r.b.b) {
          synchronized (local) {
            local = component.recentPinsDaoProvider;
            if (local instanceof r.b.b) {
              Context appContext = e.p.b.e_2.n0(component.appModule);
              n.e(appContext, "appContext");
              LiboDatabaseI databaseInstance = LiboDatabaseI.Companion.getDatabaseInstance(appContext);
              RecentPinsDao local2 = databaseInstance.recentPinsDao();
              if (local2 == null) {
                throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
              }
              local = new RecentPinsDataSource(local2);
              r.b.a.a(component.recentPinsDaoProvider, local);
              component.recentPinsDaoProvider = local;
            }
          }
        }
        RecentPinsDataSource local2 = (RecentPinsDataSource)local;
        return new RecentPinsViewModel(local2);
      }

      public SearchViewModel searchViewModel() {
        SingletonComponent component = activityRetainedComponent().singletonComponent();
        Object local = component.searchRepositoryProvider;
        if (local instanceof r.b.b) {
          synchronized (local) {
            local = component.searchRepositoryProvider;
            if (local instanceof r.b.b) {
              local = new SearchRepository();
              r.b.a.a(component.searchRepositoryProvider, local);
              component.searchRepositoryProvider = local;
            }
          }
        }
        SearchRepository local2 = (SearchRepository)local;
        return new SearchViewModel(local2);
      }

      /**
       * Maps each view model's fully qualified class name to its provider; the keys must match the
       * names in getViewModelClassNames.
       */
      @Override
      public Map<String, s.a.a<p0>> a() {
        // Nine entries, one per view model; the number must match the entries added below.
        e.i.b.c.a.w(9, "expectedSize");
        e.i.c.b.e_2.a builder = new e.i.c.b.e_2.a<>(9);
        s.a.a<BookmarkedNotesViewModel> bookmarkedNotesProvider = bookmarkedNotesViewModelProvider;
        // Providers are created lazily and cached in the volatile fields, so repeated calls reuse
        // the same SwitchingProvider objects.
        if (bookmarkedNotesProvider == null) {
          // The number passed in selects the case in SwitchingProvider.get(), so it must stay in
          // step with that switch: 0 builds BookmarkedNotesViewModel, 8 builds SearchViewModel.
          bookmarkedNotesViewModelProvider = bookmarkedNotesProvider = new SwitchingProvider<BookmarkedNotesViewModel>(0);
        }
        builder.a("com.mileria.android.liboapp.data.viewmodels.BookmarkedNotesViewModel", bookmarkedNotesProvider);
        s.a.a<DraftsViewModel> draftsProvider = draftsViewModelProvider;
        if (draftsProvider == null) {
          draftsViewModelProvider = draftsProvider = new SwitchingProvider<DraftsViewModel>(1);
        }
        builder.a("com.mileria.android.liboapp.data.viewmodels.DraftsViewModel", draftsProvider);
        s.a.a<FollowedUsersViewModel> followedUsersProvider = followedUsersViewModelProvider;
        if (followedUsersProvider == null) {
          followedUsersViewModelProvider = followedUsersProvider = new SwitchingProvider<FollowedUsersViewModel>(2);
        }
        builder.a("com.mileria.android.liboapp.data.viewmodels.FollowedUsersViewModel", followedUsersProvider);
        s.a.a<HomeViewModel> homeProvider = homeViewModelProvider;
        if (homeProvider == null) {
          homeViewModelProvider = homeProvider = new SwitchingProvider<HomeViewModel>(3);
        }
        builder.a("com.mileria.android.liboapp.data.viewmodels.HomeViewModel", homeProvider);
        s.a.a<LikedNotesViewModel> likedNotesProvider = likedNotesViewModelProvider;
        if (likedNotesProvider == null) {
          likedNotesViewModelProvider = likedNotesProvider = new SwitchingProvider<LikedNotesViewModel>(4);
        }
        builder.a("com.mileria.android.liboapp.data.viewmodels.LikedNotesViewModel", likedNotesProvider);
        s.a.a<PinsViewModel> pinsProvider = pinForNoteViewModelProvider;
        if (pinsProvider == null) {
          pinForNoteViewModelProvider = pinsProvider = new SwitchingProvider<PinsViewModel>(5);
        }
        builder.a("com.mileria.android.liboapp.data.viewmodels.PinsViewModel", pinsProvider);
        s.a.a<ProfileViewModel> profileProvider = profileViewModelProvider;
        if (profileProvider == null) {
          profileViewModelProvider = profileProvider = new SwitchingProvider<ProfileViewModel>(6);
        }
        builder.a("com.mileria.android.liboapp.data.viewmodels.ProfileViewModel", profileProvider);
        s.a.a<RecentPinsViewModel> recentPinsProvider = recentPinsViewModelProvider;
        if (recentPinsProvider == null) {
          recentPinsViewModelProvider = recentPinsProvider = new SwitchingProvider<RecentPinsViewModel>(7);
        }
        builder.a("com.mileria.android.liboapp.data.viewmodels.RecentPinsViewModel", recentPinsProvider);
        s.a.a<SearchViewModel> searchProvider = searchViewModelProvider;
        if (searchProvider == null) {
          searchViewModelProvider = searchProvider = new SwitchingProvider<SearchViewModel>(8);
        }
        builder.a("com.mileria.android.liboapp.data.viewmodels.SearchViewModel", searchProvider);

        // Builds the immutable map's open-addressing hash table over the alternating key/value array.
        builder.c = true;
        // size counts entries, while the array holds keys and values alternately, so entry i has
        // its key at 2*i and its value at 2*i+1.
        int size = builder.b;
        Object[] alternatingKeysAndValues = builder.a_4;
        k map;
        // With no entries the shared instance k.m is returned and no table is allocated.
        if (size == 0) {
          map = (k) k.m;
        } else {
          Object hashTable = null;
          // A single entry needs no hash table and is looked up directly in the array.
          if (size == 1) {
            e.i.b.c.a.v(alternatingKeysAndValues[0], alternatingKeysAndValues[1]);
            map = new k<>(null, alternatingKeysAndValues, 1);
          } else {
            e.i.b.c.a.A(size, alternatingKeysAndValues.length >> 1);
            int tableSize = e.i.c.b.f.u(size);
            if (size == 1) {
              e.i.b.c.a.v(alternatingKeysAndValues[0], alternatingKeysAndValues[1]);
            } else {
              // Masking with tableSize - 1 wraps the bucket correctly only when tableSize is a
              // power of two.
              int mask = tableSize - 1;
              // Up to 128 slots a byte per slot is enough: key indices are even numbers below 2 *
              // size, read back unsigned, and 255 is kept as the empty mark.
              if (tableSize <= 128) {
                byte[] byteTable = new byte[tableSize];
                hashTable = byteTable;
                // -1 stored as a byte reads back as 255 after & 0xff, which marks an empty slot.
                Arrays.fill(byteTable, (byte) -1);
                int entryIndex = 0;
                while (entryIndex < size) {
                  int keyIndex = entryIndex * 2 + 0;
                  Object key = alternatingKeysAndValues[keyIndex];
                  // keyIndex is always even, so keyIndex ^ 1 is keyIndex + 1, the slot of the
                  // paired value; for entry 3, key 6 gives value 7.
                  Object value = alternatingKeysAndValues[keyIndex ^ 1];
                  e.i.b.c.a.v(key, value);
                  int bucket = e.i.b.c.a.U0(key.hashCode());
                  while (true) {
                    bucket &= mask;
                    int existing = byteTable[bucket] & 0xff;
                    // An empty slot takes the key's array index; otherwise the search moves on to
                    // the next bucket (linear probing) until it finds a free one.
                    if (existing == 255) {
                      byteTable[bucket] = (byte) keyIndex;
                      entryIndex++;
                      break;
                    }
                    // An equal key already in the table means a duplicate entry, and the build
                    // fails instead of keeping either value.
                    if (alternatingKeysAndValues[existing].equals(key)) {
                      throw k.c(key, value, alternatingKeysAndValues, existing);
                    }
                    bucket++;
                  }
                }
              } else if (tableSize <= 32768) {
                short[] shortTable = new short[tableSize];
                hashTable = shortTable;
                Arrays.fill(shortTable, (short) -1);
                int entryIndex = 0;
                while (entryIndex < size) {
                  int keyIndex = entryIndex * 2 + 0;
                  Object key = alternatingKeysAndValues[keyIndex];
                  Object value = alternatingKeysAndValues[keyIndex ^ 1];
                  e.i.b.c.a.v(key, value);
                  int bucket = e.i.b.c.a.U0(key.hashCode());
                  while (true) {
                    bucket &= mask;
                    int existing = shortTable[bucket] & 0xffff;
                    if (existing == 65535) {
                      shortTable[bucket] = (short) keyIndex;
                      entryIndex++;
                      break;
                    }
                    if (alternatingKeysAndValues[existing].equals(key)) {
                      throw k.c(key, value, alternatingKeysAndValues, existing);
                    }
                    bucket++;
                  }
                }
              } else {
                int[] intTable = new int[tableSize];
                hashTable = intTable;
                Arrays.fill(intTable, -1);
                int entryIndex = 0;
                while (entryIndex < size) {
                  int keyIndex = entryIndex * 2 + 0;
                  Object key = alternatingKeysAndValues[keyIndex];
                  Object value = alternatingKeysAndValues[keyIndex ^ 1];
                  e.i.b.c.a.v(key, value);
                  int bucket = e.i.b.c.a.U0(key.hashCode());
                  while (true) {
                    bucket &= mask;
                    int existing = intTable[bucket];
                    if (existing == -1) {
                      intTable[bucket] = keyIndex;
                      entryIndex++;
                      break;
                    }
                    if (alternatingKeysAndValues[existing].equals(key)) {
                      throw k.c(key, value, alternatingKeysAndValues, existing);
                    }
                    bucket++;
                  }
                }
              }
            }
            // The map keeps the alternating array and looks keys up through the table built above.
            map = new k<>(hashTable, alternatingKeysAndValues, size);
          }
        }
        return map;
      }

      private ActivityRetainedComponent activityRetainedComponent() {
        return ActivityRetainedComponent.this;
      }

      /**
       * A single provider class that branches on providerId instead of one class per view model;
       * every call to get() builds a new view model.
       */
      public final class SwitchingProvider<T> implements s.a.a<T> {
        public final int providerId;

        public SwitchingProvider(int providerId) {
          this.providerId = providerId;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
          // IDs 0 to 3 build their view model inline here; IDs 4 to 8 delegate to the matching
          // ViewModelComponent method, which uses the same once-only source pattern.
          switch (providerId) {
            case 0: // com.mileria.android.liboapp.data.viewmodels.BookmarkedNotesViewModel 
            {
              SingletonComponent component = SingletonComponent.this;
              Object local = component.bookmarkedNotesDaoProvider;
              if (local instanceof r.b.b) {
                synchronized (local) {
                  local = component.bookmarkedNotesDaoProvider;
                  if (local instanceof r.b.b) {
                    Context appContext = e.p.b.e_2.n0(component.appModule);
                    n.e(appContext, "appContext");
                    LiboDatabaseI databaseInstance = LiboDatabaseI.Companion.getDatabaseInstance(appContext);
                    BookmarkedNotesDao local2 = databaseInstance.bookmarkedNotesDao();
                    if (local2 == null) {
                      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                    }
                    local = new BookmarkedNotesRepository(local2);
                    r.b.a.a(component.bookmarkedNotesDaoProvider, local);
                    component.bookmarkedNotesDaoProvider = local;
                  }
                }
              }
              BookmarkedNotesRepository local2 = (BookmarkedNotesRepository)local;
              return (T) new BookmarkedNotesViewModel(local2);
            }

            case 1: // com.mileria.android.liboapp.data.viewmodels.DraftsViewModel 
            {
              SingletonComponent component = SingletonComponent.this;
              Object local = component.draftsDaoProvider;
              if (local instanceof r.b.b) {
                synchronized (local) {
                  local = component.draftsDaoProvider;
                  if (local instanceof r.b.b) {
                    Context appContext = e.p.b.e_2.n0(component.appModule);
                    n.e(appContext, "appContext");
                    LiboDatabaseI databaseInstance = LiboDatabaseI.Companion.getDatabaseInstance(appContext);
                    DraftDao local2 = databaseInstance.draftsDao();
                    if (local2 == null) {
                      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                    }
                    local = new DraftsDataSource(local2);
                    r.b.a.a(component.draftsDaoProvider, local);
                    component.draftsDaoProvider = local;
                  }
                }
              }
              DraftsDataSource local2 = (DraftsDataSource)local;
              return (T) new DraftsViewModel(local2);
            }

            case 2: // com.mileria.android.liboapp.data.viewmodels.FollowedUsersViewModel 
            {
              SingletonComponent component = SingletonComponent.this;
              Object local = component.followedUsersDaoProvider;
              if (local instanceof r.b.b) {
                synchronized (local) {
                  local = component.followedUsersDaoProvider;
                  if (local instanceof r.b.b) {
                    Context appContext = e.p.b.e_2.n0(component.appModule);
                    n.e(appContext, "appContext");
                    LiboDatabaseI databaseInstance = LiboDatabaseI.Companion.getDatabaseInstance(appContext);
                    FollowedUsersDao local2 = databaseInstance.followedUsersDao();
                    if (local2 == null) {
                      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                    }
                    local = new FollowedUsersHolder(local2);
                    r.b.a.a(component.followedUsersDaoProvider, local);
                    component.followedUsersDaoProvider = local;
                  }
                }
              }
              FollowedUsersHolder local2 = (FollowedUsersHolder)local;
              return (T) new FollowedUsersViewModel(local2);
            }

            case 3: // com.mileria.android.liboapp.data.viewmodels.HomeViewModel 
            {
              SingletonComponent component = SingletonComponent.this;
              Object local = component.homeRepositoryProvider;
              if (local instanceof r.b.b) {
                synchronized (local) {
                  local = component.homeRepositoryProvider;
                  if (local instanceof r.b.b) {
                    // FirestoreHolder takes no arguments; the one instance is stored in
                    // homeRepositoryProvider and shared by every HomeViewModel.
                    local = new FirestoreHolder();
                    r.b.a.a(component.homeRepositoryProvider, local);
                    component.homeRepositoryProvider = local;
                  }
                }
              }
              FirestoreHolder local2 = (FirestoreHolder)local;
              return (T) new HomeViewModel(local2);
            }

            case 4: // com.mileria.android.liboapp.data.viewmodels.LikedNotesViewModel 
              return (T) ViewModelComponent.this.likedNotesViewModel();

            case 5: // com.mileria.android.liboapp.data.viewmodels.PinsViewModel 
              return (T) ViewModelComponent.this.pinsViewModel();

            case 6: // com.mileria.android.liboapp.data.viewmodels.ProfileViewModel 
              return (T) ViewModelComponent.this.profileViewModel();

            case 7: // com.mileria.android.liboapp.data.viewmodels.RecentPinsViewModel 
              return (T) ViewModelComponent.this.recentPinsViewModel();

            case 8: // com.mileria.android.liboapp.data.viewmodels.SearchViewModel 
              return (T) ViewModelComponent.this.searchViewModel();

            // Any ID other than 0 to 8 means an entry was added to the map without a matching case
            // here.
            default: {
              throw new AssertionError(providerId);
            }
          }
        }
      }
    }

    /**
     * Per-activity component; it supplies the view-model factory configuration for the activity
     * and creates the fragment builders.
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
      public r.a.a.c.b.c a() {
        // Bundles the application, the allowed view-model names, the saved-state holder and the
        // activity's factories; this path passes l.o in the last argument, where the fragment path
        // passes fragment factories.
        Application application = e.p.b.e_2.m0(SingletonComponent.this.appModule);
        Set<String> viewModelClassNames = getViewModelClassNames();
        SavedStateHandleHolder savedStateHandleHolder = new SavedStateHandleHolder();
        Set<r0.b> viewModelFactories = createViewModelFactories();
        l emptySet = l.o;
        return new r.a.a.c.b.c(application, viewModelClassNames,
            savedStateHandleHolder, viewModelFactories, emptySet);
      }

      @Override
      public r.a.a.c.a.c d() {
        return new FragmentBuilder();
      }

      final ActivityRetainedComponent activityRetainedComponent() {
        return ActivityRetainedComponent.this;
      }

      /**
       * Returns the same nine fully qualified names used as keys in ViewModelComponent.a(); the
       * two lists must stay in step.
       */
      public final Set<String> getViewModelClassNames() {
        String[] remainingNames = {"com.mileria.android.liboapp.data.viewmodels.ProfileViewModel",
            "com.mileria.android.liboapp.data.viewmodels.RecentPinsViewModel",
            "com.mileria.android.liboapp.data.viewmodels.SearchViewModel"};
        int ignored = e.i.c.b.f.i;
        e.i.b.c.a.l(true, "the total number of elements must fit in an int");
        Object[] names = new Object[9];
        names[0] = "com.mileria.android.liboapp.data.viewmodels.BookmarkedNotesViewModel";
        names[1] = "com.mileria.android.liboapp.data.viewmodels.DraftsViewModel";
        names[2] = "com.mileria.android.liboapp.data.viewmodels.FollowedUsersViewModel";
        names[3] = "com.mileria.android.liboapp.data.viewmodels.HomeViewModel";
        names[4] = "com.mileria.android.liboapp.data.viewmodels.LikedNotesViewModel";
        names[5] = "com.mileria.android.liboapp.data.viewmodels.PinsViewModel";
        // Copies the last three names into slots 6 to 8, filling the nine-element array.
        System.arraycopy(remainingNames, 0, names, 6, 3);
        return e.i.c.b.f.w(9, names);
      }

      public final Set<r0.b> createViewModelFactories() {
        Activity activity = this.activity;
        Application application = e.p.b.e_2.m0(SingletonComponent.this.appModule);
        e.i.c.b.e_2 emptyMap = k.m;
        // The cast assumes every activity served here is a ComponentActivity; any other activity
        // throws ClassCastException.
        ComponentActivity componentActivity = (ComponentActivity) activity;
        Bundle extras;
        // Intent extras seed the default factory; an activity without an intent gets null extras
        // instead of failing.
        if (activity.getIntent() != null) {
          extras = activity.getIntent().getExtras();
        } else {
          extras = null;
        }
        m0 delegateFactory = new m0(application, componentActivity, extras);
        q.o.a.a factory = new q.o.a.a(componentActivity, extras, delegateFactory, emptyMap);
        int ignored = e.i.c.b.f.i;
        return new m<>(factory);
      }

      public final class FragmentBuilder implements r.a.a.c.a.c {
        public Fragment fragment;
      }

      /**
       * Per-fragment component; it mirrors ActivityComponent but also adds a factory built from
       * the fragment and its arguments.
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

        @Override
        public r.a.a.c.b.c a() {
          Application application = e.p.b.e_2.m0(SingletonComponent.this.appModule);
          Set<String> viewModelClassNames = ActivityComponent.this.getViewModelClassNames();
          ActivityComponent activityComponent = ActivityComponent.this;
          // Each call creates a fresh SavedStateHandleHolder, so no handle is shared between
          // calls.
          SavedStateHandleHolder savedStateHandleHolder = activityComponent.activityRetainedComponent()
              .new SavedStateHandleHolder();
          Set<r0.b> viewModelFactories = activityComponent.createViewModelFactories();
          Fragment fragment = this.fragment;
          Application fragmentApplication = e.p.b.e_2.m0(SingletonComponent.this.appModule);
          e.i.c.b.e_2 emptyMap = k.m;
          // The fragment's arguments play the role that intent extras play for the activity
          // factory; they may be null.
          Bundle arguments = fragment.getArguments();
          m0 delegateFactory = new m0(fragmentApplication, fragment, arguments);
          q.o.a.a factory = new q.o.a.a(fragment, arguments, delegateFactory, emptyMap);
          int ignored = e.i.c.b.f.i;
          m fragmentFactories = new m<>(factory);
          // Both the activity factories and the fragment's own factory are passed in together.
          return new r.a.a.c.b.c(application, viewModelClassNames,
              savedStateHandleHolder, viewModelFactories, fragmentFactories);
        }
      }
    }

    public final class ActivityRetainedBuilder implements r.a.a.c.a.a {
      public Activity activity;
    }

    /**
     * Gives inner components access to the application-wide providers.
     */
    final SingletonComponent singletonComponent() {
      return SingletonComponent.this;
    }
  }
}
