package app.base;

import app.inject.login.PinsPreferenceFragmentInjector;
import app.base.ui.HomeFragmentInjector;
import app.attachment.UploadFragmentInjector;
import app.inject.bookmarks.BookmarksFragmentInjector;
import app.drafts.ui.DraftsFragmentInjector;
import app.base.notes.NoteDetailsFragmentInjector;
import app.base.pins.PinsFragmentInjector;
import app.base.profile.FollowersFollowingFragmentInjector;
import app.base.profile.ProfileFragmentInjector;
import app.inject.search.SearchFragmentInjector;
import app.inject.settings.SettingsFragmentInjector;

import r.a.b.a;

/**
 * One object implements every fragment injector interface, so a fragment can cast the object
 * returned by g() to its own injector type and inject itself.
 */
public abstract class InjectableBaseComponent implements

        HomeFragmentInjector,
        BookmarksFragmentInjector,
        DraftsFragmentInjector,
        NoteDetailsFragmentInjector,
        PinsFragmentInjector,
        SearchFragmentInjector,
        SettingsFragmentInjector,
        UploadFragmentInjector,
        FollowersFollowingFragmentInjector,
        ProfileFragmentInjector,
        PinsPreferenceFragmentInjector,
        r.a.a.c.b.b, a {
}
