/*
 * Renders the items of one SettingGroup as rows in the settings overlay and marks the item
 * currently in effect. The group's title selects how that item is found. Several cases compare the
 * row index with a stored index, two test one boolean setting per item title, one matches the
 * province by substring, and one looks the EPG address up in SettingsState.epgUrls. The case that
 * hides categories strikes through hidden ones instead. The item in effect is wrapped in 『』 and
 * shown white, other items are grey, and panel 0's focus marking is applied last. Taps go by
 * position to an optional OnItemClickListener.
 */
package app.player.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.model.GroupList;

import com.wmdz.tv520.live.R;

import setting.MySettings;

public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public SettingGroup settingGroup;
    /**
     * Optional. When it is null, taps on rows do nothing.
     */
    public OnItemClickListener clickListener;

    public SettingsAdapter(Context context, SettingGroup settingGroup) {
        this.context = context;
        this.settingGroup = settingGroup;
    }

    @Override
    public int getItemCount() {
        // One row per entry in settingGroup.items, read live on each call.
        return settingGroup.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.settings_item, parent, false);
        return new SettingsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SettingsViewHolder vh = (SettingsViewHolder) holder;
        // The item text is read by position and also serves as the key for the per-title cases
        // below.
        String title = settingGroup.items.get(position);
        // The plain title is set first on every bind, so a recycled row does not keep the 『』
        // marker from its previous item.
        vh.titleText.setText(title);
        // The case labels must match SettingGroup.title exactly. A name with no case gets no colour
        // set here and keeps whatever colour the recycled view last had.
        switch (settingGroup.title) {
            case "线路选择":
                // The row index is compared with GroupList.playingLine, so items must be listed in
                // the same order as the lines they stand for. For example, playingLine 2 marks the
                // third row.
                if (position == GroupList.playingLine) {
                    vh.titleText.setText("『" + title + "』");
                    vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else
                    vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.gray_dark));
                break;

            case "画面比例":
                // The stored screen scale is compared directly with the row index, so the setting
                // holds the position of the chosen item. The media codec, timeout and list style
                // cases below follow the same rule.
                if (position == MySettings.get().getScreenScale()) {
                    vh.titleText.setText("『" + title + "』");
                    vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else
                    vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.gray_dark));
                break;

            case "解码方式":
                if (position == MySettings.get().getMediaCodec()) {
                    vh.titleText.setText("『" + title + "』");
                    vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else
                    vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.gray_dark));
                break;

            case "超时换源":
                if (position == MySettings.get().getTimeOut()) {
                    vh.titleText.setText("『" + title + "』");
                    vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else
                    vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.gray_dark));
                break;

            case "频道管理":
                // Hidden categories are looked up by row title, not by index, and drawn grey with
                // a strike-through. Visible ones are drawn white.
                if (MySettings.get().isCategoryHide(title)) {
                    vh.titleText.setTextColor(Color.GRAY);
                    // setFlags replaces every paint flag with the strike-through flag alone, which
                    // is why anti-aliasing is turned back on after this branch.
                    vh.titleText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    vh.titleText.setTextColor(Color.WHITE);
                    // Clears only the strike-through bit and keeps the other current flags, so a
                    // row struck through earlier is restored when its category is shown again.
                    vh.titleText.getPaint().setFlags(vh.titleText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                }
                vh.titleText.getPaint().setAntiAlias(true);
                break;

            case "列表风格":
                if (position == MySettings.get().getChannelListStyle()) {
                    vh.titleText.setText("『" + title + "』");
                    vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else
                    vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.gray_dark));
                break;

            case "省份选择":
                // Matching is by substring, so any item whose title contains the stored province
                // is marked. More than one item can be marked if several titles contain it.
                if (title.contains(MySettings.get().getProvince())) {
                    vh.titleText.setText("『" + title + "』");
                    vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else
                    vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.gray_dark));
                break;

            case "显示设置":
                // Each item here is tied to its own boolean setting by exact title. An item title
                // not listed gets no colour here and keeps the colour of the row it was recycled
                // from.
                if (title.equals("显示时间")) {
                    if (MySettings.get().isShowTime()) {
                        vh.titleText.setText("『" + title + "』");
                        vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else
                        vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.gray_dark));
                } else if (title.equals("显示网速")) {
                    if (MySettings.get().isShowNetSpeed()) {
                        vh.titleText.setText("『" + title + "』");
                        vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else
                        vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.gray_dark));
                } else if (title.equals("护眼模式")) {
                    if (MySettings.get().isEyeProtectMode()) {
                        vh.titleText.setText("『" + title + "』");
                        vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else
                        vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.gray_dark));
                } else if (title.equals("隐藏序号")) {
                    if (MySettings.get().isChannelNumHide()) {
                        vh.titleText.setText("『" + title + "』");
                        vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else
                        vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.gray_dark));
                } else if (title.equals("传统列表")) {
                    if (MySettings.get().isShiJiListStyle()) {
                        vh.titleText.setText("『" + title + "』");
                        vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else
                        vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.gray_dark));
                } else if (title.equals("列表EPG")) {
                    if (MySettings.get().isShowEpgList()) {
                        vh.titleText.setText("『" + title + "』");
                        vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else
                        vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.gray_dark));
                }
                break;

            case "偏好设置":
                // Works like the per-title case above: one boolean setting per exact item title,
                // and unmatched titles get no colour set.
                if (title.equals("换台反转")) {
                    if (MySettings.get().isReverseSwitchStyle()) {
                        vh.titleText.setText("『" + title + "』");
                        vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else
                        vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.gray_dark));
                } else if (title.equals("开机自启")) {
                    if (MySettings.get().isStartAtPowerOn()) {
                        vh.titleText.setText("『" + title + "』");
                        vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else
                        vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.gray_dark));
                } else if (title.equals("记忆进度")) {
                    if (MySettings.get().isRememberPlay()) {
                        vh.titleText.setText("『" + title + "』");
                        vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else
                        vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.gray_dark));
                } else if (title.equals("记忆多源")) {
                    if (MySettings.get().isRememberURLIndex()) {
                        vh.titleText.setText("『" + title + "』");
                        vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else
                        vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.gray_dark));
                } else if (title.equals("跨选分类")) {
                    if (MySettings.get().isSwitchChannelInAll()) {
                        vh.titleText.setText("『" + title + "』");
                        vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else
                        vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.gray_dark));
                } else if (title.equals("开启传源")) {
                    if (MySettings.get().isUseWebDiy()) {
                        vh.titleText.setText("『" + title + "』");
                        vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else
                        vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.gray_dark));
                } else if (title.equals("玩转原力")) {
                    if (MySettings.get().isUseP2P()) {
                        vh.titleText.setText("『" + title + "』");
                        vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else
                        vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.gray_dark));
                } else if (title.equals("开启时移")) {
                    if (MySettings.get().isShowSeekBack()) {
                        vh.titleText.setText("『" + title + "』");
                        vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else
                        vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.gray_dark));
                } else if (title.equals("快速退出")) {
                    if (MySettings.get().isQuickExitStyle()) {
                        vh.titleText.setText("『" + title + "』");
                        vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else
                        vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.gray_dark));
                }
                break;

            case "EPG设置":
                // indexOf returns the first matching position, or -1 when the stored address is
                // not in epgUrls, in which case no row is marked. epgUrls must therefore be in the
                // same order as the rows.
                if (SettingsState.epgUrls.indexOf(MySettings.get().getEpgUrl()) == position) {
                    vh.titleText.setText("『" + title + "』");
                    vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else
                    vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.gray_dark));
                break;
        }

        // This runs after the switch so the focus marking wins. In panel 0 the row at
        // selectedGroupIndex gets the focus drawable and dark text, even if the switch made it
        // white. In any other panel every background is reset to transparent for recycled rows.
        if (SettingsState.activePanel == 0) {
            if (SettingsState.selectedGroupIndex == position) {
                vh.itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.channel_list_item_focused));
                vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.gray_dark));
            } else
                vh.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        } else
            vh.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));

        vh.itemView.setOnClickListener(v -> {
            if (clickListener != null)
                clickListener.onItemClick(position);
        });
    }

    public static class SettingsViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;

        public SettingsViewHolder(View view) {
            super(view);
            titleText =  view.findViewById(R.id.text_title);
            // Uses the same sizing as the option list rows: raw-pixel text from textUnit and an
            // iconSize row height, set once per created holder.
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textUnit);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = ScreenMetrics.iconSize;
            view.setLayoutParams(lp);
        }
    }
}
