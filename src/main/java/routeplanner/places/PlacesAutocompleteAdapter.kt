/*
 * Supplies place suggestions from PlacesSearchClient to an autocomplete text field. The adapter's
 * Filter fetches predictions for the typed text with one session token kept for the adapter's
 * lifetime. publishResults stores them in suggestions, which getCount, getItem and getView read
 * instead of the ArrayAdapter's own list. Each row, and the text written into the field after a
 * pick, is the suggestion's full text passed through NavigationLauncher.shortenUkAddress.
 */
package routeplanner.places

import android.content.Context
import android.graphics.Typeface
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.core.content.res.ResourcesCompat
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import app.maps.PlacesSearchClient
import app.maps.PlacesSearchClient.PlaceSuggestion
import app.navigation.NavigationLauncher
import com.dormevio.android.dormevio.R

class PlacesAutocompleteAdapter(
    context: Context,
    private val placesClient: PlacesSearchClient
) : ArrayAdapter<PlaceSuggestion>(
    context,
    R.layout.routeplanner_search_suggestion_row,
    R.id.routeplanner_search_suggestion_row_text
), Filterable {

    @ColorInt
    private val primaryColor: Int = ResourcesCompat.getColor(
        context.resources,
        R.color.primary_black,
        context.theme
    )

    @ColorInt
    private val accentColor: Int = ResourcesCompat.getColor(
        context.resources,
        R.color.technical_aqua,
        context.theme
    )

    @Px
    private val paddingPixels: Int = context.resources.getDimensionPixelOffset(
        R.dimen.standard_material_padding
    )

    @Px
    private val textSize: Float = context.resources.getDimension(R.dimen.aa_subheading_text_size)

    /**
     * Created once per adapter, so every query made through this adapter shares one autocomplete
     * session.
     */
    private val sessionToken: AutocompleteSessionToken = AutocompleteSessionToken.newInstance()

    /**
     * Null until the first non-empty result is published; getCount and getItem treat null as an
     * empty list.
     */
    private var suggestions: List<PlaceSuggestion>? = null

    companion object {
        /**
         * Shared by every adapter instance and passed to getFullText for each suggestion.
         */
        private val boldStyleSpan = StyleSpan(Typeface.BOLD)
    }

    private fun fetchPredictions(sequence: CharSequence): List<PlaceSuggestion> {
        // Only performFiltering calls this, so the client call runs on the Filter's background
        // thread; the client's list is returned as is.
        val suggestions = placesClient.autocomplete(
            sequence.toString(),
            sessionToken
        )
        return suggestions
    }

    override fun getItem(position: Int): PlaceSuggestion? {
        // Null for a position at or past the end of the list, or when no list is set.
        return suggestions?.takeIf { position < it.size }?.get(position)
    }

    override fun getCount(): Int {
        return suggestions?.size ?: 0
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Gives the text an AutoCompleteTextView writes into the field for a chosen item;
             * toString drops the bold span before the address is shortened.
             */
            override fun convertResultToString(resultValue: Any?): CharSequence {
                return when (resultValue) {
                    is PlaceSuggestion -> NavigationLauncher.shortenUkAddress(
                        resultValue
                            .getFullText(boldStyleSpan)
                            .toString()
                    )
                    else -> super.convertResultToString(resultValue)
                }
            }

            override fun performFiltering(constraint: CharSequence?): FilterResults {
                return FilterResults().apply {
                    if (constraint != null) {
                        // An empty prediction list becomes null through takeUnless, so values is
                        // null and count is 0; a null constraint leaves the results at their
                        // defaults.
                        fetchPredictions(constraint)
                            .takeUnless { it.isEmpty() }
                            .also {
                                values = it
                                count = it?.size ?: 0
                            }
                    }
                }
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // Only a non-null constraint with at least one result replaces the list; otherwise
                // observers are told the data is invalid and the previous suggestions stay in
                // place.
                if (constraint != null && results != null && results.count > 0) {
                    setSuggestions(results.values as List<PlaceSuggestion>)
                    notifyDataSetChanged()
                } else {
                    notifyDataSetInvalidated()
                }
            }
        }
    }

    fun setSuggestions(list: List<PlaceSuggestion>?) {
        suggestions = list
    }

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        return when (getItemViewType(position)) {
            0 -> {
                // The base class inflates the row and finds its text view; the text is then
                // replaced with the shortened full text in the accent colour.
                super.getView(position, convertView, parent)
                    .also { view ->
                        val textView = view.findViewById<TextView>(R.id.routeplanner_search_suggestion_row_text)
                        textView.setTextColor(accentColor)
                        getItem(position)?.let { placeSuggestion ->
                            textView.text = NavigationLauncher.shortenUkAddress(
                                placeSuggestion.getFullText(boldStyleSpan)
                            )
                        }
                    }
            }
            else -> throw IllegalStateException("Invalid item type in route planner places adapter")
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // Every non-negative position is type 0, matching the single type declared by
            // getViewTypeCount; getView throws for any other type.
            position >= 0 -> 0
            else -> -1
        }
    }

    override fun getViewTypeCount(): Int = 1
}
