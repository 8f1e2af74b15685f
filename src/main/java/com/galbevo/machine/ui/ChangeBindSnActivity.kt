package com.galbevo.machine.ui

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.machine.inject.InjectableActivity
import app.machine.network.MachineApiProvider
import app.merchant.MerchantManager
import app.network.BaseObserver
import app.network.RequestBodyFactory
import app.resource.request
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.machine.R
import com.galbevo.machine.entity.PosInfo

/**
 * The merchant's POS machines; a machine picked in the list is rebound to the SN typed below.
 */
class ChangeBindSnActivity : InjectableActivity() {
    lateinit var appCache: MerchantManager
    private var selected: PosInfo? = null
    /**
     * A row is marked as chosen when it equals selected. Every row is redrawn on a change of
     * selection, which clears the old mark.
     */
    private val adapter = object : BaseQuickAdapter<PosInfo, BaseViewHolder>(R.layout.machine_item_pos) {
        override fun convert(holder: BaseViewHolder, item: PosInfo) {
            holder.setText(R.id.tvPosSn, "SN：" + item.sn)
            holder.setText(R.id.tvPosType, item.deviceType.name + if (item == selected) "（已选择）" else "")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.machine_activity_change_bind_sn)
        initNavigationBar(true, "机具管理")
        findViewById<RecyclerView>(R.id.rvPosList).apply {
            layoutManager = LinearLayoutManager(this@ChangeBindSnActivity)
            adapter = this@ChangeBindSnActivity.adapter
        }
        // A full refresh is needed because both the previously chosen row and the new one change
        // their text.
        adapter.setOnItemClickListener { _, _, position ->
            selected = adapter.data[position]
            adapter.notifyDataSetChanged()
        }
        findViewById<TextView>(R.id.tvRebind).setOnClickListener { rebind() }
        loadPosList()
    }

    private fun loadPosList() {
        MachineApiProvider.getApi().queryPosList(RequestBodyFactory.createEmptyRequestBody())
            .request(this, object : BaseObserver<ResponseInfo<List<PosInfo>>>(this) {
                override fun onNext(t: ResponseInfo<List<PosInfo>>) {
                    // Null data shows an empty list. An unsuccessful response leaves the list as
                    // it was.
                    if (t.isSuccessResult) adapter.setList(t.data.orEmpty())
                }
            })
    }

    /**
     * A machine must be chosen before the SN is checked, so only one toast shows at a time. The SN
     * is trimmed, so spaces alone count as empty.
     */
    fun rebind() {
        val pos = selected
        val newSn = findViewById<EditText>(R.id.etNewSn).text.toString().trim()
        when {
            pos == null -> showToast("请选择要换绑的机具")
            newSn.isEmpty() -> showToast("请输入新的SN号")
            else -> {
                showLoading()
                // oldSn is the machine picked in the list, and sn is the typed replacement.
                val params = hashMapOf<String, Any>("oldSn" to pos.sn, "sn" to newSn)
                MachineApiProvider.getApi().rebindMerchant(RequestBodyFactory.mapToRawBody(params))
                    .request(this, object : BaseObserver<ResponseInfo<Any>>(this) {
                        override fun onNext(t: ResponseInfo<Any>) {
                            if (t.isSuccessResult) {
                                showToast("换绑成功")
                                // On success the selection is cleared, the merchant info is
                                // refreshed and the list is reloaded so the new SN shows. appCache
                                // must be set before this runs.
                                selected = null
                                appCache.requestMerchantInfo()
                                loadPosList()
                            }
                        }
                    })
            }
        }
    }
}
