/*
 * Lists a route as plain text rows: every step first, in the order setSteps received them, then
 * one row per benefit, named by its group. Only step rows are clickable, and a click passes the
 * position together with the whole step list.
 */
package adapters

import android.content.Context
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.rewards.EndpointConfig
import com.dormevio.android.aalib.retrofit.entities.web.route.Step

/**
 * The rows of a planned route: each step's instruction and distance, in order, then the member
 * benefits along the way. Tapping a step hands it to the [StepListener] with all the steps.
 */
class RouteBenefitsAdapter(
    private val context: Context?,
    private val listener: StepListener,
    private val benefits: List<EndpointConfig>?
) : RecyclerView.Adapter<RouteBenefitsAdapter.RowHolder>() {

    private var steps: List<Step?> = emptyList()

    interface StepListener {
        fun onStepClicked(view: View, position: Int, steps: List<Step?>)
    }

    fun setSteps(steps: List<Step?>?) {
        // A null list counts as no steps. The whole list is redrawn because every benefit row's
        // position shifts with the step count.
        this.steps = steps ?: emptyList()
        notifyDataSetChanged()
    }

    /**
     * With 3 steps and 2 benefits there are 5 rows; a null benefits list adds none.
     */
    override fun getItemCount(): Int = steps.size + (benefits?.size ?: 0)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(TextView(context ?: parent.context))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        if (position < steps.size) {
            holder.text.text = stepText(steps[position])
            holder.text.tag = position
            holder.text.setOnClickListener { listener.onStepClicked(it, position, steps) }
        } else {
            // Rows past the steps index into the benefits, so with 3 steps position 4 shows
            // benefits[1]. All rows share one holder type, so the listener is cleared in case a
            // recycled holder still carries a step's click.
            holder.text.text = benefits!![position - steps.size].group?.groupName
            holder.text.setOnClickListener(null)
        }
    }

    class RowHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    companion object {
        /** "Turn left onto High St (0.2 mi)": the instruction without its markup, then the distance. */
        fun stepText(step: Step?): String {
            val instruction = Html.fromHtml(step?.htmlInstructions.orEmpty(), Html.FROM_HTML_MODE_LEGACY).toString().trim()
            val distance = step?.distance?.text
            return if (distance.isNullOrEmpty()) instruction else "$instruction ($distance)"
        }
    }
}
