/*
 * Shows the help screen, which has three rows, each labelled from a string resource and each
 * opening its own destination after logging an analytics action. The layout is inflated through
 * view binding and the toolbar becomes the action bar with an up arrow. Pressing the up arrow
 * simply finishes the activity.
 */
package com.dormevio.android.dormevio.ui.hub.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import app.ui2.BaseActivity
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.utils.CommonUtils
import app.databinding.HubAccountHelpContactBinding

class HelpAndContactActivity : BaseActivity() {

    companion object {}

    lateinit var binding: HubAccountHelpContactBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HubAccountHelpContactBinding.inflate(layoutInflater)

        setContentView(binding.root)

        setSupportActionBar(binding.toolBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.help)

        // Each row is an included layout whose root takes the click. setButtonText fills the
        // buttonTextView inside it, so the same row layout serves all three entries.
        binding.faqRow.root.setOnClickListener {
            openFaqs()
        }
        setButtonText(binding.faqRow.root, R.string.faqs)

        binding.legalRow.root.setOnClickListener {
            openLegal()
        }
        setButtonText(binding.legalRow.root, R.string.legal)

        binding.giveFeedbackRow.root.setOnClickListener {
            openFeedback()
        }
        setButtonText(binding.giveFeedbackRow.root, R.string.give_feedback)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun openFaqs() {
        trackAction("your account", "help", "faqs", "your account : help : faqs", "faqs")
        startActivity(Intent(this, HubHelpActivity::class.java))
    }

    private fun openLegal() {
        trackAction("your account", "help", "legal", "your account : help : legal", "legal")
        startActivity(Intent(this, HubLegalActivity::class.java))
    }

    private fun openFeedback() {
        trackAction("your account", "help", "give feedback", "your account : help : give feedback", "give feedback")
        // Feedback goes through the shared utility rather than an activity of this package; the
        // argument 1 is passed through unchanged.
        CommonUtils.sendAppFeedbackOrSupport(this, 1)
    }

    private fun setButtonText(layout: View, @StringRes stringResource: Int) {
        // The label is looked up by id inside the given row, so every layout passed here must
        // contain a TextView with id buttonTextView; otherwise findViewById returns null and the
        // setText call below throws.
        val textView = layout.findViewById<TextView>(R.id.buttonTextView)
        textView.setText(stringResource)
    }

    override fun getScreenName(): String {
        return "your account help"
    }
}
