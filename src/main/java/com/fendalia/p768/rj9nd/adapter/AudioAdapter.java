/*
 * Shows a list of twenty voice types. Each row's name, count and image come from CommonUtils
 * lookups keyed by the name at that position. Every row uses the item_voice_type layout, and its
 * ViewHolder pulls the views in through ButterKnife. A tap calls back into MainActivity and then
 * hands the chosen name to the ClickBack listener, so the activity passed in must be a
 * MainActivity.
 */
package com.fendalia.p768.rj9nd.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendalia.p768.rj9nd.R;
import com.fendalia.p768.rj9nd.activity.MainActivity;
import com.fendalia.p768.rj9nd.base.BaseActivity;
import com.fendalia.p768.rj9nd.utils.CommonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;

public class AudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ClickBack clickBack;
    private Activity activity;

    public AudioAdapter(Activity activity, ClickBack clickBack) {
        this.activity = activity;
        this.clickBack = clickBack;
    }

    @NonNull @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_voice_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Rows alternate horizontal padding by position. For example, position 3 is odd, so it
        // gets 8dp on the left and 0 on the right. Every row gets 13dp at the bottom.
        if (position % 2 == 0) {
            ((ViewHolder) holder).csl_main.setPadding(SizeUtils.dp2px(0f), 0, SizeUtils.dp2px(8f), SizeUtils.dp2px(13f));
        } else {
            ((ViewHolder) holder).csl_main.setPadding(SizeUtils.dp2px(8f), 0, SizeUtils.dp2px(0f), SizeUtils.dp2px(13f));
        }

        ((ViewHolder) holder).tv_name.setText(CommonUtils.Name[position]);
        ((ViewHolder) holder).tv_name.setSelected(true);
        ((ViewHolder) holder).tv_number.setText(CommonUtils.getNameNumber(CommonUtils.Name[position]));
        // Glide loads whatever getImage returns for this name into the row's image view, bound to
        // the activity's lifecycle.
        Glide.with(activity).load(CommonUtils.getImage(CommonUtils.Name[position])).into(((ViewHolder) holder).iv_image);

        holder.itemView.setOnClickListener(v -> {
            // isFastClick drops rapid repeat taps before any side effect runs.
            if (BaseActivity.isFastClick()) return;
            ((MainActivity) activity).setMineVoice();
            // The name comes from the row's text view, which onBindViewHolder set to
            // CommonUtils.Name[position]. The callback is skipped when no listener was given.
            if (clickBack != null) clickBack.OnClick(((ViewHolder) holder).tv_name.getText().toString());
        });

    }

    @Override
    public int getItemCount() { return 20; }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_number) TextView tv_number;
        @BindView(R.id.iv_image) ImageView iv_image;
        @BindView(R.id.tv_name) TextView tv_name;
        @BindView(R.id.csl_main) ConstraintLayout csl_main;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ClickBack {
        void OnClick(String name);
    }

}
