/*
 * Shows the messages tab, which here only sets the header icon and title in an otherwise static
 * layout.
 */
package com.fendalia.p768.rj9nd.fragment;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fendalia.p768.rj9nd.R;
import com.fendalia.p768.rj9nd.base.BaseFragment;

/**
 * 消息
 */
public class NewsFragment extends BaseFragment {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Both views come from the layout bound before initView runs.
        ivLeft.setImageResource(R.mipmap.icon_news);
        tvTitle.setText(R.string.news);
    }
}
