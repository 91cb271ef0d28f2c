/*
 * Each run reposts a task on the activity's handler 1000 ms later, forming a repeating tick. A
 * tick counts playing and time-shift seconds, shows the network receive rate, saves the playback
 * position, refreshes the time views, fires a due appointment and signals midnight. State is
 * shared through static fields of GroupList and PlayerActivity. The next run is taken from
 * PlayerActivity.statusTask, which is created here if null.
 */
package app.player.ui;

import android.net.TrafficStats;
import android.view.View;

import app.channel.model.GroupList;

import com.player.activity.PlayerActivity;

import java.util.Date;
import java.util.Locale;

import setting.MySettings;

/**
 * 状态更新任务
 */
public class StatusUpdateTask implements Runnable {

    /**
     * Receive total from the previous run, seeded in the constructor so the first delta covers
     * only the time since construction.
     */
    public long lastRxBytes;

    public final PlayerActivity activity;

    public StatusUpdateTask(PlayerActivity activity) {
        this.activity = activity;
        lastRxBytes = TrafficStats.getTotalRxBytes();// 初始的接收流量
    }

    @Override
    public void run() {
        // 累积播放时间
        GroupList.elapsedSeconds++;
        if (GroupList.playUrl.contains("时移"))
            GroupList.timeshiftSeconds++;

        // 网速计算
        {
            // 获取总流量
            long rxBytes = TrafficStats.getTotalRxBytes();
            PlayerActivity.rxDelta = rxBytes - lastRxBytes;// 当前的流量-前面的流量,得到的就是某段时间内产生的流量
            lastRxBytes = rxBytes;// 刷新流量
            // The delta covers one tick, so the value reads as KB per interval: 1536 bytes gives
            // 1.5, formatted as "2KB", and anything under 1024 shows "0KB".
            String netSpeed = PlayerActivity.rxDelta < 1024.0 ? "0KB" : String.format(Locale.CHINA, "%.0f", PlayerActivity.rxDelta / 1024.0) + "KB";// bytes

            if (activity.playerState.isShowNetSpeed()) {
                // "隐藏网速"未选择
                activity.netSpeedView.setText(netSpeed);
                activity.netSpeedView.setVisibility(View.VISIBLE);
            } else
                activity.netSpeedView.setVisibility(View.GONE);
        }

        // 保存播放位置
        if (GroupList.isPlaying && !GroupList.isPaused && MySettings.get().isRememberPlay()) {
            // Takes the position from whichever player is on screen, narrowing videoPlayer's long
            // to int, and saves it under the current channel's name.
            int currentPosition = activity.videoPlayer.isShown() ? (int) activity.videoPlayer.getCurrentPosition() : activity.backupPlayer.getCurrentPosition();
            MySettings.get().saveSeekPos(PlayerActivity.channelList.getCurrentChannel().channelName, currentPosition);
        }

        // 时间显示
        String currentTime = activity.timeFormat.format(new Date());
        // The time is forced visible while time shift or recording is active, even if the setting
        // hides it.
        if (activity.playerState.isShowTime() || PlayerActivity.timeShiftState.isActive() || PlayerActivity.recordState.isRecording()) {
            activity.timeView.setText(currentTime);
            activity.timeView.setVisibility(View.VISIBLE);
        } else
            activity.timeView.setVisibility(View.GONE);

        // 同步显示时间
        activity.clockView.setText(currentTime);

        // 预约
        if (Math.abs(activity.playerState.getAppointTs() - (System.currentTimeMillis() / 1000)) < 3) {
            int groupIndex = activity.playerState.getAppointment(1);
            int channelIndex = activity.playerState.getAppointment(2);
            try {
                // Group and channel indices are set first because getCurrentChannel reads them
                // when looking up the saved address index.
                GroupList.groupIndex = groupIndex;
                GroupList.channelIndex = channelIndex;
                if (MySettings.get().isRememberURLIndex())
                    GroupList.urlIndex = MySettings.get().getUrlIndex(PlayerActivity.channelList.getCurrentChannel());
                else
                    GroupList.urlIndex = 0;
                activity.playSelected();
                if (!PlayerActivity.timeShiftState.isActive())
                    PlayerActivity.timeShiftState.activate();
                if (!PlayerActivity.recordState.isRecording())
                    PlayerActivity.recordState.startRecording();
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.playerState.clearAppointment();
        }

        if (currentTime.equals("00:00:00"))
            activity.handler.sendEmptyMessage(1003);

        //准备下一个任务
        if (PlayerActivity.statusTask == null)
            PlayerActivity.statusTask = new StatusUpdateTask(activity);
        activity.handler.postDelayed(PlayerActivity.statusTask, 1000);
    }
}
