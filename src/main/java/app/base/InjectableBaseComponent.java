package app.base;

import app.inject.components.base.ui.login.PinsPreferenceFragment_GeneratedInjector;
import app.base.ui.HomeFragmentInjector;
import app.inject.components.base.ui.home.attachment.UploadFragment_GeneratedInjector;
import app.inject.components.base.ui.home.bookmarks.BookmarksFragment_GeneratedInjector;
import app.inject.components.base.ui.home.drafts.DraftsFragment_GeneratedInjector;
import app.base.notes.NoteDetailsFragmentInjector;
import app.base.pins.PinsFragmentInjector;
import app.base.profile.FollowersFollowingFragmentInjector;
import app.base.profile.ProfileFragmentInjector;
import app.inject.components.base.ui.home.search.SearchFragment_GeneratedInjector;
import app.inject.components.base.ui.home.settings.SettingsFragment_GeneratedInjector;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

/**
 * One object implements every fragment injector interface, so a fragment can cast the object
 * returned by generatedComponent() to its own injector type and inject itself.
 */
public abstract class InjectableBaseComponent implements

        HomeFragmentInjector,
        BookmarksFragment_GeneratedInjector,
        DraftsFragment_GeneratedInjector,
        NoteDetailsFragmentInjector,
        PinsFragmentInjector,
        SearchFragment_GeneratedInjector,
        SettingsFragment_GeneratedInjector,
        UploadFragment_GeneratedInjector,
        FollowersFollowingFragmentInjector,
        ProfileFragmentInjector,
        PinsPreferenceFragment_GeneratedInjector,
        DefaultViewModelFactories.FragmentEntryPoint, FragmentComponent, GeneratedComponent {
}
