/*
 * Shows an alternative unfreeze method as a title and content text fetched from the server.
 * onCreate calls reload, which shows the loading indicator and sends the freeze-question request
 * with an empty body. On a response it hides the indicator and, only when the result is
 * successful, copies the returned data into the two text views.
 */
package com.galbevo.auth.ui.unfreeze;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galbevo.auth.R;
import com.galbevo.auth.entity.QuestionInfoBean;
import com.galbevo.commonbusiness.entity.ResponseInfo;

import app.base.BaseActivity;
import app.network.BaseObserver;
import app.network.RequestBodyFactory;
import app.resource.RequestUtilsKt;
import auth.service.ApiProvider;

import io.reactivex.Observable;

import java.util.HashMap;

public final class OtherUnfreezeAccountActivity extends BaseActivity {

    public HashMap<Integer, View> viewCache;

    public final void loadQuestionInfo() {
        showLoading();
        Observable request = ApiProvider.getApi().getFreezeQuestion(RequestBodyFactory.createEmptyRequestBody());
        RequestUtilsKt.request(request, this, new BaseObserver<ResponseInfo<QuestionInfoBean>>() {
            @Override
            public void onNext(ResponseInfo<QuestionInfoBean> t) {
                hideLoading();
                // The indicator is hidden before this check, so a response flagged unsuccessful
                // still clears it but leaves the texts unchanged.
                if (t.isSuccessResult()) {
                    QuestionInfoBean data = (QuestionInfoBean) t.getData();
                    OtherUnfreezeAccountActivity.this.showQuestionInfo(data);
                }
            }
        });
    }

    public final void showQuestionInfo(QuestionInfoBean info) {
        // A successful response without data leaves both views as the layout defined them.
        if (info != null) {
            TextView tvTitle = (TextView) findViewCached(R.id.tvTitle);
            tvTitle.setText(info.getTitle());
            TextView tvContent = (TextView) findViewCached(R.id.tvContent);
            tvContent.setText(info.getContent());
        }
    }

    /**
     * This is the single entry point for loading, so a retry repeats the whole request, including
     * showing the loading indicator.
     */
    public final void reload() {
        loadQuestionInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_activity_other_unfreeze_account);
        initStatusBar(R.color.common_bg_white, true);
        initNavigationBar(true, "其他解冻方式");
        reload();
    }

    /**
     * Caches each looked-up view by id, creating the map on first use. A null lookup result gets
     * no lasting entry and is looked up again next time.
     */
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
