/*
 * Hosts one of three fragments for an address change, chosen from the mode and texts passed in the
 * intent extras. onCreate reads the extras and calls showContentFragment only when the container
 * is empty, so a recreated activity keeps its restored fragment. showContentFragment may turn an
 * editable request into the call-us screen before it picks the fragment.
 */
package com.dormevio.android.dormevio.ui.hub.activities

import android.os.Bundle
import androidx.activity.viewModels
import app.ui2.BaseActivity
import changeaddress.BankCustomerFragment
import changeaddress.MtaAddressSearchFragment
import changeaddress.MtaCallUsFragment
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.account.UserSession
import app.databinding.MtaAddressChangeBinding
import hub.viewmodels.MtaAddressViewModel

class MtaAddressChangeActivity : BaseActivity(){
    lateinit var binding: MtaAddressChangeBinding
    val viewModel: MtaAddressViewModel by viewModels()

    /**
     * Holds CALL_MODE, EDIT_MODE or BANK_MODE. Bundle.getInt gives 0, which is CALL_MODE, when the
     * key is missing.
     */
    private var editMode: Int = 0
    private var mtaError = ""
    private var mtaErrorDetail = ""
    /**
     * Set from the extras in onCreate and read only in EDIT_MODE.
     */
    lateinit var addressLine: String

    fun showContentFragment(){
        // Edit mode is refused when the session has more than one active policy or membership. The
        // reason is appended to any existing detail after a semicolon, so the detail x becomes
        // x;more than 1 active policy.
        if (EDIT_MODE == editMode) {
            if (UserSession.getInstance().hasMultipleActivePolicies() || UserSession.getInstance().hasMultipleMemberships()) {
                editMode = CALL_MODE
                mtaError = "push to generic call screen"
                mtaErrorDetail = if (mtaErrorDetail.isNotEmpty()) "$mtaErrorDetail;more than 1 active policy" else "more than 1 active policy"
            }
        }
        // A mode outside the three constants replaces nothing and leaves the container empty.
        when(editMode){
            CALL_MODE -> {
                supportFragmentManager.beginTransaction().replace(R.id.fragment_container, MtaCallUsFragment.newInstance(mtaError, mtaErrorDetail))
                    .commit()
            }
            EDIT_MODE -> {
                supportFragmentManager.beginTransaction().replace(R.id.fragment_container, MtaAddressSearchFragment.newInstance(addressLine))
                    .commit()
            }
            BANK_MODE -> {
                supportFragmentManager.beginTransaction().replace(R.id.fragment_container, BankCustomerFragment.newInstance())
                    .commit()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MtaAddressChangeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.viewModel = viewModel
        intent?.let { intent ->
            intent?.extras?.let {
                editMode = it.getInt("IS_EDIT_ALLOWED")
                addressLine = it.getString("ADDRESS_LINE") ?: ""
                mtaError = it.getString("MTA_ERROR") ?: ""
                mtaErrorDetail = it.getString("MTA_ERROR_DETAIL") ?: ""
                if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null){
                    showContentFragment()
                }
            }
        }
    }

    override fun getScreenName(): String {
        return  ""
    }

    companion object{
        const val CALL_MODE = 0
        const val EDIT_MODE = 1
        const val BANK_MODE = 2
    }
}
