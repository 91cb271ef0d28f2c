/*
 * Builds and shows a left-edge popup panel that lists the channels of one group at a time from a
 * GroupList, with group switching, favourites and an auto-dismiss timer. The constructor sizes the
 * views from ScreenMetrics and calls restoreSelection, which calls showGroup to build a fresh
 * ChannelAdapter and wire its click, focus, long-click and key callbacks. Group changes go through
 * selectPrevGroup and selectNextGroup, and favourite changes go through toggleFavorite. Focus
 * moves, scrolling and group switches restart a ten-second timer that dismisses the popup. The
 * static selectedGroup and selectedChannel hold the current position, are shared by all instances,
 * and are reset from GroupList.savedGroup and savedChannel whenever the popup is dismissed.
 */
package app.player.overlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import b.b.k.k;

import androidx.recyclerview.widget.RecyclerView;

import app.channel.model.Channel;
import app.channel.model.ChannelGroup;
import app.channel.model.GroupList;

import com.player.activity.PlayerActivity;
import com.player.views.RVListView;
import com.wmdz.tv520.live.R;

import setting.MySettings;

public class ChannelPanel {
   public GroupList groups;
   public Context context;
   public RVListView channelList;
   public ChannelAdapter adapter;
   /**
    * Inflated only to act as the anchor view for the popup's first showAtLocation call.
    */
   public View popupRoot;
   /**
    * Content of the popup window, the anchor on later shows, and the target of the panel-level key
    * listener.
    */
   public View listRoot;
   public LinearLayout listContainer;
   public TextView titleText;
   public ImageView upArrow;
   public ImageView downArrow;
   /**
    * Index into groups of the group being shown; static, so every ChannelPanel instance shares it.
    */
   public static int selectedGroup;
   /**
    * Row position of the focused channel in the shown group's adapter; also static and shared.
    */
   public static int selectedChannel;
   public static int marker = -6797;
   public PopupWindow popup;
   /**
    * Created lazily by resetDismissTimer and then reused, so removeCallbacks can find and cancel
    * the pending post.
    */
   public Runnable dismissTask;
   public ChannelPanel.OnItemSelectListener itemListener;
   public Handler handler = new Handler();

   public ChannelPanel(Context ctx, GroupList list) {
      this.context = ctx;
      this.groups = list;
      LayoutInflater inflater = LayoutInflater.from(ctx);
      this.popupRoot = inflater.inflate(R.layout.dup_0x7f0b001d, null);
      this.listRoot = inflater.inflate(R.layout.dup_0x7f0b0020, null);
      this.listContainer = this.listRoot.findViewById(R.id.dup_0x7f0800b6);
      this.titleText = this.listRoot.findViewById(R.id.dup_0x7f08013c);
      this.upArrow = this.listRoot.findViewById(R.id.dup_0x7f0800a5);
      this.downArrow = this.listRoot.findViewById(R.id.dup_0x7f0800ab);
      this.channelList = this.listRoot.findViewById(R.id.dup_0x7f0800c7);
      // The title is 10/9 of the base text unit with integer division, so a textUnit of 42 gives
      // 46 px.
      this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textUnit * 10 / 9);
      TextView measure = new TextView(this.context);
      measure.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textUnit);
      // The container is as wide as this sample label measured at textUnit size, so a long
      // numbered channel name fits on one row.
      int textWidth = (int)measure.getPaint().measureText("0001-东方卫视首选东方卫视高清频道");
      ViewGroup.LayoutParams lp = this.listContainer.getLayoutParams();
      lp.height = ScreenMetrics.itemHeight;
      lp.width = textWidth;
      this.listContainer.setLayoutParams(lp);
      lp = this.upArrow.getLayoutParams();
      // The arrows are three fifths of a row high, so an itemHeight of 108 gives 64 px.
      lp.height = ScreenMetrics.itemHeight * 3 / 5;
      this.upArrow.setLayoutParams(lp);
      lp = this.downArrow.getLayoutParams();
      lp.height = ScreenMetrics.itemHeight * 3 / 5;
      this.downArrow.setLayoutParams(lp);
      // This needs channelList to be looked up first, because it builds and attaches the first
      // adapter through showGroup.
      this.restoreSelection();
      this.upArrow.setOnClickListener(v -> this.selectPrevGroup());
      this.downArrow.setOnClickListener(v -> this.selectNextGroup());
      // Any scroll of the list pushes back the auto-dismiss.
      this.channelList.addOnScrollListener(new RecyclerView.OnScrollListener() {
         @Override
         public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            ChannelPanel.this.resetDismissTimer();
         }
      });
      // D-pad left and right switch groups, and returning false leaves the event unconsumed.
      this.listRoot.setOnKeyListener((v, keyCode, event) -> {
         if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch(keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
               this.selectPrevGroup();
               break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
               this.selectNextGroup();
            }
         }

         return false;
      });
   }

   /**
    * Like the static helpers below it, this casts its arguments to the concrete types and makes
    * one call; an argument of another type throws ClassCastException.
    */
   public static int indexOfText(Object text, Object part) {
      return ((String) text).indexOf((String) part);
   }

   public static void refreshOverlay(Object popup) {
      ((PlaybackController) popup).refresh();
   }

   public static String getUserAgentOf(Object settings) {
      return ((MySettings) settings).getUserAgent();
   }

   public static void requestSurfaceLayout(Object surface) {
      ((SurfaceView) surface).requestLayout();
   }

   public static Object getSystemServiceOf(Object activity, Object name) {
      return ((Activity) activity).getSystemService((String) name);
   }

   public static boolean alwaysTrue() {
      return true;
   }

   // XOR-decodes length chars of data, starting at offset, with the given key.
   public static String decode(short[] data, int offset, int length, int key) {
      char[] chars = new char[length];
      for (int i = 0; i < length; i++) {
         chars[i] = (char) (data[offset + i] ^ key);
      }
      return new String(chars);
   }

   public static Channel getCurrentChannelOf(Object groups) {
      return ((GroupList) groups).getCurrentChannel();
   }

   public static void setLayoutParamsOn(Object layout, Object params) {
      ((LinearLayout) layout).setLayoutParams((ViewGroup.LayoutParams) params);
   }

   public static void switchChannelOn(Object activity, int index) {
      ((PlayerActivity) activity).switchChannel(index);
   }

   public static boolean isRememberPlayOf(Object settings) {
      return ((MySettings) settings).isRememberPlay();
   }

   public static String substringOf(Object text, int start, int end) {
      return ((String) text).substring(start, end);
   }

   public static boolean canDrawOverlays(Object context) {
      return Settings.canDrawOverlays((Context) context);
   }

   // Dismisses the panel after 10 seconds without interaction.
   public final void resetDismissTimer() {
      // Removing the earlier post before posting again keeps at most one dismissal pending, so
      // each call restarts the full 10 s instead of adding a second timer.
      if (this.dismissTask == null) {
         this.dismissTask = () -> {
            // Runs on the handler's thread, and dismissing here also fires the dismiss listener
            // set in show().
            this.popup.dismiss();
         };
      } else {
         this.handler.removeCallbacks(this.dismissTask);
      }

      this.handler.postDelayed(this.dismissTask, 10000L);
   }

   /**
    * position is a row in the selected group. Group 0 is used as the favourites list and gains or
    * loses the channel, while MySettings records the choice.
    */
   public final void toggleFavorite(int position) {
      ChannelGroup group = this.groups.get(selectedGroup);
      // Nothing happens for a password-locked group, whose adapter holds only a prompt row, or for
      // a null password, which fails this equality test.
      if ("".equals(group.password)) {
         Channel channel = group.channels.get(position);
         if (MySettings.get().isChannelFavored(channel)) {
            this.groups.get(0).channels.remove(channel);
            MySettings.get().setFavoredChannel(channel, false);
            k.i.b(channel.channelName + "已取消收藏！");
         } else {
            this.groups.get(0).channels.add(channel);
            MySettings.get().setFavoredChannel(channel, true);
            k.i.b(channel.channelName + "已收藏！");
         }

         // The flag is flipped after the stored state changes. Only the toggled row is redrawn,
         // unless the favourites group is shown, whose list has just lost that row.
         channel.flagged = !channel.flagged;
         if (selectedGroup == 0) {
            this.channelList.setAdapter(this.adapter);
         } else {
            this.adapter.notifyItemRangeChanged(position, 1);
         }
         this.resetDismissTimer();
      }
   }

   public final void showGroup(int groupIndex) {
      // The saved row is restored only when returning to the saved group; any other group starts
      // at row 0.
      if (groupIndex == GroupList.savedGroup) {
         selectedChannel = GroupList.savedChannel;
      } else {
         selectedChannel = 0;
      }

      this.titleText.setText(this.groups.get(groupIndex).name);
      ChannelGroup group = this.groups.get(groupIndex);
      // A locked group's channels are not listed; instead a one-row group holding a prompt entry
      // numbered "*" is shown.
      if (!group.password.isEmpty()) {
         ChannelGroup lockGroup = new ChannelGroup();
         Channel hint = new Channel();
         hint.channelName = "请输入密码";
         hint.channelNumber = "*";
         lockGroup.channels.add(hint);
         this.adapter = new ChannelAdapter(this.context, lockGroup);
      } else {
         this.adapter = new ChannelAdapter(this.context, group);
      }

      this.channelList.setAdapter(this.adapter);
      // Scrolls to four rows before the selection, clamped at 0, so channel 10 scrolls to 6 and
      // channel 2 scrolls to 0.
      this.channelList.getLayoutManager().scrollToPosition(Math.max(0, selectedChannel - 4));
      // groupIndex is captured, so the listener reports the group this adapter was built for, even
      // after the static selection changes.
      this.adapter.clickListener = (v, pos) -> {
         if (this.itemListener != null) {
            this.itemListener.onItemSelected(groupIndex, pos);
         }

      };
      this.adapter.focusListener = (v, pos) -> {
         selectedChannel = pos;
         this.channelList.scrollToPosition(selectedChannel);
         this.resetDismissTimer();
      };
      this.adapter.longClickListener = (v, pos) -> {
         this.toggleFavorite(pos);
      };
      // Every branch returns false, so the event is never marked as consumed here.
      this.adapter.keyListener = (v, keyCode, event, position) -> {
         if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch(keyCode) {
            case KeyEvent.KEYCODE_MENU:
               this.toggleFavorite(position);
               return false;
            case KeyEvent.KEYCODE_DPAD_UP:
               // Up on the first row wraps to the last row of the selected group, so row 0 of 25
               // channels goes to 24; the break leads to the scroll and focus code below.
               if (position == 0) {
                  selectedChannel = this.groups.get(selectedGroup).channels.size() - 1;
                  break;
               }

               return false;
            case KeyEvent.KEYCODE_DPAD_DOWN:
               // Down on the last row wraps to row 0, and the break leads to the same scroll and
               // focus code.
               if (position == this.groups.get(selectedGroup).channels.size() - 1) {
                  selectedChannel = 0;
                  break;
               }

               return false;
            case KeyEvent.KEYCODE_DPAD_LEFT:
               this.selectPrevGroup();
               return false;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
               this.selectNextGroup();
               return false;
            default:
               return false;
            }

            // Reached only from the two wrap cases. The list scrolls first so the target row is in
            // view before focusItem is asked to focus it.
            this.channelList.getLayoutManager().scrollToPosition(selectedChannel);
            this.adapter.focusItem(selectedChannel);
            return false;
         } else {
            return false;
         }
      };
   }

   public final void selectPrevGroup() {
      // Wraps backwards: at 0 the index becomes size, and the pre-decrement below gives the last
      // group. With 3 groups, 0 goes to 2 and 2 goes to 1.
      selectedGroup = selectedGroup > 0 ? selectedGroup : this.groups.size();
      showGroup(--selectedGroup);
      this.resetDismissTimer();
   }

   public final void selectNextGroup() {
      // Wraps forwards, so with 3 groups, 2 goes to 0 and 0 goes to 1.
      selectedGroup = selectedGroup < this.groups.size() - 1 ? selectedGroup + 1 : 0;
      showGroup(selectedGroup);
      this.resetDismissTimer();
   }

   public boolean isPopupShowing() {
      // Returns false before the first show(), when no window exists yet.
      return this.popup == null ? false : this.popup.isShowing();
   }

   public void show() {
      View targetView;
      // The window is built once and reused, and only the first call configures it.
      if (this.popup != null) {
         targetView = this.listRoot;
      } else {
         this.popup = new PopupWindow(this.listRoot, ViewGroup.LayoutParams.WRAP_CONTENT,
               ViewGroup.LayoutParams.MATCH_PARENT);
         this.popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
         // Focusable so the panel can receive D-pad key events.
         this.popup.setFocusable(true);
         this.popup.setOutsideTouchable(true);
         this.popup.setClippingEnabled(false);
         this.popup.update();
         // On any dismissal the pending timer is cancelled, and the shown group and row are reset
         // to the saved ones, so the next show starts from the saved position.
         this.popup.setOnDismissListener(() -> {
            this.handler.removeCallbacks(this.dismissTask);
            this.restoreSelection();
         });
         targetView = this.popupRoot;
      }

      // Pinned to the left edge at offset 0,0; the first time the anchor is popupRoot, and later
      // it is listRoot.
      this.popup.showAtLocation(targetView, Gravity.START, 0, 0);
      this.resetDismissTimer();
   }

   public void restoreSelection() {
      // Does nothing when no group list was given.
      if (this.groups != null) {
         // If the saved group index is out of range, it falls back to group 1 when there are at
         // least two groups, otherwise to group 0, with row 0. For example, savedGroup 5 with 3
         // groups becomes 1, written back so later restores agree.
         if (GroupList.savedGroup >= this.groups.size()) {
            if (this.groups.size() > 1) {
               GroupList.savedGroup = 1;
            } else {
               GroupList.savedGroup = 0;
            }

            GroupList.savedChannel = 0;
         }

         selectedGroup = GroupList.savedGroup;
         selectedChannel = GroupList.savedChannel;
         this.showGroup(selectedGroup);
      }
   }

   public interface OnItemSelectListener {
      /**
       * Called from a row click with the shown group's index and the clicked row position.
       */
      void onItemSelected(int groupIndex, int channelIndex);
   }
}
