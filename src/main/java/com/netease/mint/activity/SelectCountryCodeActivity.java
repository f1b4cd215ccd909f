/*
 * Lets the user pick a country code from a list fetched over the network and returns the choice to
 * the caller. The adapter renders each country's name and, on tap, sets result code 1 with the
 * chosen CountryCodeBean under "KEY_COUNTRY_CODE" and finishes. The list starts empty and is
 * filled once the fetch answers with code 200; any other code shows the server message as a toast.
 */
package com.netease.mint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.mint.R;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.adapter.CommonSingleTypeAdapter;
import com.netease.mint.platform.adapter.RecyclerViewHolder;
import com.netease.mint.platform.data.bean.bussiness.CountryCodeListBean;
import com.netease.mint.platform.data.bean.common.CountryCodeBean;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.view.ActivityTitleBar;

import java.util.List;

public class SelectCountryCodeActivity extends BaseFragmentActivity {


    @BindView(R.id.title_bar)
    ActivityTitleBar titleBar;
    @BindView(R.id.rcv_content)
    RecyclerView rcvContent;

    /**
     * Result code callers check in onActivityResult to know a country was chosen.
     */
    public static final int RESULT_CODE_SELECTED = 1;

    private CommonSingleTypeAdapter<CountryCodeBean> adapter;
    /**
     * Created on the thread that builds the activity, so posts through it run on that thread's
     * Looper.
     */
    Handler handler = new Handler();

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_select_country_code);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcvContent.setLayoutManager(layoutManager);
        adapter = new CommonSingleTypeAdapter<CountryCodeBean>(this, R.layout.item_country_code, layoutManager) {
            @Override
            public void convert(RecyclerViewHolder helper, final CountryCodeBean item) {
                TextView textView = (TextView) helper.getView(R.id.tv_content);

                helper.setOnClickListener(R.id.tv_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The bean is stored as Serializable, so the caller must read it back with
                        // getSerializableExtra and cast.
                        bundle.putSerializable("KEY_COUNTRY_CODE", item);
                        intent.putExtras(bundle);
                        setResult(RESULT_CODE_SELECTED, intent);
                        finish();
                    }
                });

                textView.setText(item.getCountry());
            }
        };

        rcvContent.setAdapter(adapter);
        MintNetWorkUtil.getCountryCodes(new IJsonObjectParse<CountryCodeListBean>() {
            @Override
            public void parseObject(CountryCodeListBean bean) {
                // Only code 200 counts as success; every other code is routed to onError with the
                // server's message and code.
                if (bean.getCode() == 200) {
                    final List<CountryCodeBean> countryCodes = bean.getCountryCode();
                    // The update is skipped when the list is null or the activity is already
                    // finishing, so no data is pushed into a closing screen.
                    if (countryCodes != null && !isBaseFragmentFinish(SelectCountryCodeActivity.this)) {

                        // The adapter change is posted through the handler so it runs on the
                        // handler's thread rather than the network callback's.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.setmDatas(countryCodes);
                            }
                        });
                    }
                } else {
                    onError(bean.getMsg(), bean.getCode());
                }

            }

            @Override
            public void onError(String msg, int code) {
                ToastUtil.showToast(msg);
            }
        });


    }

    /**
     * Both ids are bound to this handler, but the switch has only a default branch, so clicks here
     * cause no action.
     */
    @OnClick({R.id.iv_back,R.id.title_bar})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }
}
