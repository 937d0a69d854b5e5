package app.base.notes

import android.net.Uri
import app.base.ui.AppUtils
import com.google.firebase.dynamiclinks.DynamicLink

internal class ShareAnalyticsLambda(private val parent: ShareMenuSource) : Function1<DynamicLink.SocialMetaTagParameters.Builder, Unit> {
    override fun invoke(builder: DynamicLink.SocialMetaTagParameters.Builder) {
            builder.setTitle(parent.fragment.args.note.title)
            // The description is turned into plain text and cut to at most 300 characters. When
            // thumbUrl is null, the image is left unset.
            builder.setDescription(AppUtils.toPlainText(parent.fragment.args.note.description).take(300))
            parent.fragment.args.note.thumbUrl?.let { thumbUrl ->
                val uri = Uri.parse(thumbUrl)
                builder.setImageUrl(uri)
            }
    }
}
