package app.machine.network.api;

import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.machine.entity.BindActivityInfo;
import com.galbevo.machine.entity.BindSnBean;
import com.galbevo.machine.entity.PosInfo;
import com.galbevo.machine.entity.RewardInfo;
import com.galbevo.machine.entity.RewardPosInfo;

import j.a.l_2;

import java.util.ArrayList;
import java.util.List;

import n.c0;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MachineApi {

    /**
     * Every endpoint posts a prebuilt request body and wraps its payload in ResponseInfo.
     */
    @POST("reward/info")
    l_2<ResponseInfo<RewardInfo>> queryRewardInfo(@Body c0 requestBody);

    @POST("reward/posList")
    l_2<ResponseInfo<ArrayList<RewardPosInfo>>> queryRewardPosList(@Body c0 requestBody);

    @POST("merchant/queryFreeMarket")
    l_2<ResponseInfo<BindActivityInfo>> queryFreeMarket(@Body c0 requestBody);

    @POST("merchant/bind")
    l_2<ResponseInfo<BindSnBean>> bindSn(@Body c0 requestBody);

    /**
     * The rebind response carries no typed payload.
     */
    @POST("merchant/rebind")
    l_2<ResponseInfo> rebindMerchant(@Body c0 requestBody);

    /**
     * Returns the merchant's devices as a list.
     */
    @POST("merchant/pos/list")
    l_2<ResponseInfo<List<PosInfo>>> queryPosList(@Body c0 requestBody);
}
