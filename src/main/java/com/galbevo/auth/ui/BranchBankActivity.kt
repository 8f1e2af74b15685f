/*
 * Lets the user pick a branch bank for a given bank and city. It reads the bank and city codes
 * from the launching intent, then queries branches from the server, filtered by the search box
 * text, and shows them in a list with dividers. Tapping a row returns that branch to the caller
 * under the "branchBank" extra and closes the screen. Cancel closes the screen without setting a
 * result.
 */
package com.galbevo.auth.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.module.auth.adapter.BranchBankAdapter
import app.network.BaseObserver
import app.network.RequestBodyFactory
import app.base.BaseActivity
import app.net.ApiClient
import app.resource.request
import com.galbevo.auth.R
import com.galbevo.commonbusiness.entity.BranchBankInfo
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.auth_activity_branch_bank.*

class BranchBankActivity : BaseActivity() {

    // Filled from the launching intent in initView, and 0 when the caller passed no extra. Every
    // query sends it unchanged.
    private var bankId: Long = 0L
    private var cityCode: Long = 0L

    // Created in initView. The click listener reads rows from its data, so positions match
    // whatever list was last loaded.
    private var adapter: BranchBankAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.auth_activity_branch_bank)
        initStatusBar(R.color.common_bg_white, true)
        initView()
    }

    private fun initView() {
        bankId = intent.getLongExtra("bankId", 0L)
        cityCode = intent.getLongExtra("cityCode", 0L)
        rvList.layoutManager = LinearLayoutManager(this)
        adapter = BranchBankAdapter()
        rvList.adapter = adapter
        rvList.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(this)
                .size(resources.getDimensionPixelSize(R.dimen.dp_0_5))
                .color(ContextCompat.getColor(this, R.color.common_line))
                .build()
        )
        // The chosen branch object goes into the result intent as an extra, so the caller reads it
        // back in onActivityResult under the same key.
        adapter?.setOnItemClickListener { _, _, position ->
            val branchBankInfo = adapter!!.data[position]
            val intent = Intent()
            intent.putExtra("branchBank", branchBankInfo)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        etSearchMsg.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs after the search starts.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) requestBranchList()
                return false
            }
        })
        // Loads once on open with the current keyword, which is normally empty at this point.
        requestBranchList()
    }

    // Each call sends the stored bank and city codes with the trimmed search text. A successful
    // response replaces the whole list, while a failed one leaves the previous rows on screen.
    fun requestBranchList() {
        val params = HashMap<String, Any>()
        params["bank"] = bankId
        params["cityCode"] = cityCode
        params["keyword"] = etSearchMsg.text.toString().trim()
        showLoading()
        val apiRequest = ApiClient.apiService.queryBranchBanks(RequestBodyFactory.createRequestBody(params))
        request(apiRequest, this, object : BaseObserver<ResponseInfo<ArrayList<BranchBankInfo>>>(this) {
            override fun onNext(t: ResponseInfo<ArrayList<BranchBankInfo>>) {
                if (t.isSuccessResult) {
                    adapter?.setNewInstance(t.data)
                }
            }
        })
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.tvCancel -> finish()
        }
    }
}
