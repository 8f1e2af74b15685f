/*
 * Retrofit service for the machine module: each method POSTs a caller-built RequestBody to a path
 * relative to the client's base URL. Each returns an RxJava Observable of ResponseInfo that wraps
 * the typed payload, and the request is made when the Observable is subscribed.
 */
package app.machine.network.api;

import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.machine.entity.BindActivityInfo;
import com.galbevo.machine.entity.BindSnBean;
import com.galbevo.machine.entity.PosInfo;
import com.galbevo.machine.entity.RewardInfo;
import com.galbevo.machine.entity.RewardPosInfo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MachineApi {

    @POST("reward/info")
    Observable<ResponseInfo<RewardInfo>> queryRewardInfo(@Body RequestBody requestBody);

    @POST("reward/posList")
    Observable<ResponseInfo<ArrayList<RewardPosInfo>>> queryRewardPosList(@Body RequestBody requestBody);

    @POST("merchant/queryFreeMarket")
    Observable<ResponseInfo<BindActivityInfo>> queryFreeMarket(@Body RequestBody requestBody);

    @POST("merchant/bind")
    Observable<ResponseInfo<BindSnBean>> bindSn(@Body RequestBody requestBody);

    /**
     * Raw ResponseInfo with no type argument, so callers of rebind get no typed payload.
     */
    @POST("merchant/rebind")
    Observable<ResponseInfo> rebindMerchant(@Body RequestBody requestBody);

    @POST("merchant/pos/list")
    Observable<ResponseInfo<List<PosInfo>>> queryPosList(@Body RequestBody requestBody);
}
