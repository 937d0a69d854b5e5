// Stand-in for Firebase Dynamic Links' DynamicLink: builds the long link URL locally (no short-link service here).
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public final class DynamicLink {
    private final Uri uri;

    DynamicLink(Uri uri) { this.uri = uri; }

    public Uri getUri() { return uri; }

    public static final class AndroidParameters {
        final String packageName;
        final int minimumVersion;

        AndroidParameters(String packageName, int minimumVersion) { this.packageName = packageName; this.minimumVersion = minimumVersion; }

        public static final class Builder {
            private final String packageName;
            private int minimumVersion;

            public Builder() { packageName = com.google.firebase.FirebaseAppKt.appContext().getPackageName(); }
                public int getMinimumVersion() { return minimumVersion; }
            public Builder setMinimumVersion(int version) { minimumVersion = version; return this; }
            public AndroidParameters build() { return new AndroidParameters(packageName, minimumVersion); }
        }
    }

    public static final class SocialMetaTagParameters {
        final String title, description;
        final Uri imageUrl;

        SocialMetaTagParameters(String title, String description, Uri imageUrl) { this.title = title; this.description = description; this.imageUrl = imageUrl; }

        public static final class Builder {
            private String title, description;
            private Uri imageUrl;

            public String getTitle() { return title; }
            public Builder setTitle(String title) { this.title = title; return this; }
            public String getDescription() { return description; }
            public Builder setDescription(String description) { this.description = description; return this; }
            public Uri getImageUrl() { return imageUrl; }
            public Builder setImageUrl(Uri imageUrl) { this.imageUrl = imageUrl; return this; }
            public SocialMetaTagParameters build() { return new SocialMetaTagParameters(title, description, imageUrl); }
        }
    }

    /** The link: domainUriPrefix + "?link=" + the deep link, then apn/amv and st/sd/si as query parameters. */
    public static final class Builder {
        private Uri link;
        /**
         * Used when setDomainUriPrefix is never called; the real builder has no default domain.
         */
        private String domainUriPrefix = "https://localhost";
        private AndroidParameters android;
        private SocialMetaTagParameters social;

        Builder() {}

        public Uri getLink() { return link; }
        public Builder setLink(Uri link) { this.link = link; return this; }
        public String getDomainUriPrefix() { return domainUriPrefix; }
        public Builder setDomainUriPrefix(String prefix) { domainUriPrefix = prefix.startsWith("http") ? prefix : "https://" + prefix; return this; }
        public Builder setAndroidParameters(AndroidParameters parameters) { android = parameters; return this; }
        public Builder setSocialMetaTagParameters(SocialMetaTagParameters parameters) { social = parameters; return this; }

        public DynamicLink buildDynamicLink() {
            Uri.Builder b = Uri.parse(domainUriPrefix).buildUpon().appendQueryParameter("link", link == null ? "" : link.toString());
            if (android != null) {
                b.appendQueryParameter("apn", android.packageName);
                if (android.minimumVersion != 0) b.appendQueryParameter("amv", String.valueOf(android.minimumVersion));
            }
            if (social != null) {
                if (social.title != null) b.appendQueryParameter("st", social.title);
                if (social.description != null) b.appendQueryParameter("sd", social.description);
                if (social.imageUrl != null) b.appendQueryParameter("si", social.imageUrl.toString());
            }
            return new DynamicLink(b.build());
        }
    }
}
