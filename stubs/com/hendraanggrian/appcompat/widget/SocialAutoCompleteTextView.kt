// Stand-in for socialview's SocialAutoCompleteTextView and MentionArrayAdapter: suggests usernames for an '@' word.
package com.hendraanggrian.appcompat.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ArrayAdapter
import android.widget.MultiAutoCompleteTextView
import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView
import com.hendraanggrian.appcompat.socialview.Mention

open class MentionArrayAdapter<T : Mention> @JvmOverloads constructor(context: Context, resource: Int = android.R.layout.simple_dropdown_item_1line) :
    ArrayAdapter<T>(context, resource)

class SocialAutoCompleteTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.autoCompleteTextViewStyle) :
    AppCompatMultiAutoCompleteTextView(context, attrs, defStyleAttr) {

    init {
        threshold = 1
        setTokenizer(MentionTokenizer)
    }

    fun setMentionAdapter(adapter: ArrayAdapter<out Mention>?) = setAdapter(adapter)

    /** The token is the word after an '@' that starts the text or follows a space; choosing a suggestion ends it with a space. */
    private object MentionTokenizer : MultiAutoCompleteTextView.Tokenizer {
        private fun isNameChar(c: Char) = c.isLetterOrDigit() || c == '_' || c == '.'

        override fun findTokenStart(text: CharSequence, cursor: Int): Int {
            var i = cursor
            while (i > 0 && isNameChar(text[i - 1])) i--
            return if (i > 0 && text[i - 1] == '@' && (i == 1 || text[i - 2].isWhitespace())) i else cursor
        }

        override fun findTokenEnd(text: CharSequence, cursor: Int): Int {
            var i = cursor
            while (i < text.length && isNameChar(text[i])) i++
            return i
        }

        override fun terminateToken(text: CharSequence): CharSequence = "$text "
    }
}
