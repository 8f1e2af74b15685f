package com.galbevo.machine.ui

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.machine.adapter.RewardPosAdapter
import app.machine.network.MachineApiProvider
import app.network.BaseObserver
import app.network.RequestBodyFactory
import app.resource.request
import app.util.FormatUtils
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.machine.R
import com.galbevo.machine.entity.RewardInfo
import com.galbevo.machine.entity.RewardPosInfo

/**
 * 机具激活奖励（/machine/actDetail）：选中机具的激活奖励，以及商户的机具列表；点选已激活的机具查看它的奖励。
 */
class MachineActDetailActivity : BaseActivity() {

    private val adapter = RewardPosAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.machine_activity_act_detail)
        initNavigationBar(true, "激活奖励")
        findViewById<RecyclerView>(R.id.rvPosList).apply {
            layoutManager = LinearLayoutManager(this@MachineActDetailActivity)
            adapter = this@MachineActDetailActivity.adapter
        }
        // Only rows with isAchieve load a reward. Tapping any other row does nothing.
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.data[position].isAchieve) loadRewardInfo(adapter.data[position].sn)
        }
        // The reward request and the list request run side by side. The reward shown at first uses
        // an empty SN, before any row can be tapped.
        loadRewardInfo("")
        MachineApiProvider.getApi().queryRewardPosList(RequestBodyFactory.createEmptyRequestBody())
            .request(this, object : BaseObserver<ResponseInfo<ArrayList<RewardPosInfo>>>(this) {
                override fun onNext(t: ResponseInfo<ArrayList<RewardPosInfo>>) {
                    if (t.isSuccessResult) adapter.setList(t.data.orEmpty())
                }
            })
    }

    /** The reward of this SN, or of the merchant's current POS when the SN is empty. */
    private fun loadRewardInfo(sn: String) {
        // Each answer overwrites all five fields. After quick taps, the answer that arrives last
        // is the one shown.
        MachineApiProvider.getApi().queryRewardInfo(RequestBodyFactory.mapToRawBody(mapOf("sn" to sn)))
            .request(this, object : BaseObserver<ResponseInfo<RewardInfo>>(this) {
                override fun onNext(t: ResponseInfo<RewardInfo>) {
                    // An unsuccessful response leaves the fields showing the previous reward.
                    if (t.isSuccessResult) {
                        val info = t.data
                        findViewById<TextView>(R.id.tvRewardSn).text = "SN号：" + info.sn
                        findViewById<TextView>(R.id.tvRewardState).text = if (info.isActive) "已激活" else "未激活"
                        findViewById<TextView>(R.id.tvDealAmount).text = "累计交易：" + FormatUtils.formatAmount(info.dealAmount) + "元"
                        findViewById<TextView>(R.id.tvTotalReward).text = "激活奖励：" + FormatUtils.formatAmount(info.totalReward) + "元"
                        findViewById<TextView>(R.id.tvRewardRemark).text = info.rewardRemark
                    }
                }
            })
    }
}
