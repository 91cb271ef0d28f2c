/*
 * Gathers view id constants and static forwarding helpers used around the player screen. Each
 * constant copies one R.id value under a readable name. Each helper takes its arguments as Object
 * and casts them to one concrete type, such as Activity, IjkMediaPlayer, GVideoPlayer,
 * SurfaceView, RelativeLayout, ChannelPanel, MySettings, ForceTV or PlayerActivity. It then makes
 * exactly one call and returns that call's result, if any, so an argument of the wrong type
 * surfaces as ClassCastException at the cast. decodeString is the only helper with logic of its
 * own, and the helpers share no state.
 */
package app.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import app.player.overlay.ChannelPanel;

import com.anymediacloud.iptv.standard.ForceTV;
import com.player.activity.PlayerActivity;
import com.player.views.GVideoPlayer;
import com.wmdz.tv520.live.R;

import setting.MySettings;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class ViewIds {
    public static int offset = -6934;

    /**
     * Each constant below takes its value from the generated R.id class, so it always matches the
     * id the resources assign to that view. Looking a view up through this class or through R.id
     * gives the same view.
     */
    public static final int action_bar = R.id.dup_0x7f08002c;

    public static final int action_bar_activity_content = R.id.dup_0x7f08002d;

    public static final int action_bar_container = R.id.dup_0x7f08002e;

    public static final int action_bar_root = R.id.dup_0x7f08002f;

    public static final int action_bar_spinner = R.id.dup_0x7f080030;

    public static final int action_bar_subtitle = R.id.dup_0x7f080031;

    public static final int action_bar_title = R.id.dup_0x7f080032;

    public static final int action_container = R.id.dup_0x7f080033;

    public static final int action_context_bar = R.id.dup_0x7f080034;

    public static final int action_divider = R.id.dup_0x7f080035;

    public static final int action_image = R.id.dup_0x7f080036;

    public static final int action_menu_divider = R.id.dup_0x7f080037;

    public static final int action_menu_presenter = R.id.dup_0x7f080038;

    public static final int action_mode_bar = R.id.dup_0x7f080039;

    public static final int action_mode_bar_stub = R.id.dup_0x7f08003a;

    public static final int action_mode_close_button = R.id.dup_0x7f08003b;

    public static final int action_text = R.id.dup_0x7f08003c;

    public static final int actions = R.id.dup_0x7f08003d;

    public static final int activity_chooser_view_content = R.id.dup_0x7f08003e;

    public static final int add = R.id.dup_0x7f08003f;

    public static final int alertTitle = R.id.dup_0x7f080040;

    public static final int async = R.id.dup_0x7f080047;

    public static final int blocking = R.id.dup_0x7f080050;

    public static final int bottom = R.id.dup_0x7f080051;

    public static final int buttonPanel = R.id.dup_0x7f080055;

    public static final int checkbox = R.id.dup_0x7f08005c;

    public static final int chronometer = R.id.dup_0x7f08005e;

    public static final int circular_bubble = R.id.dup_0x7f08005f;

    public static final int content = R.id.dup_0x7f080063;

    public static final int contentPanel = R.id.dup_0x7f080064;

    public static final int custom = R.id.dup_0x7f080066;

    public static final int customPanel = R.id.dup_0x7f080067;

    public static final int decor_content_parent = R.id.dup_0x7f08006a;

    public static final int default_activity_button = R.id.dup_0x7f08006b;

    public static final int divider = R.id.dup_0x7f080074;

    public static final int edit_query = R.id.dup_0x7f08007e;

    public static final int end = R.id.dup_0x7f08007f;

    public static final int expand_activities_button = R.id.dup_0x7f080080;

    public static final int expanded_menu = R.id.dup_0x7f080081;

    public static final int forever = R.id.dup_0x7f080088;

    public static final int group_divider = R.id.dup_0x7f08008c;

    public static final int home = R.id.dup_0x7f080090;

    public static final int icon = R.id.dup_0x7f080093;

    public static final int icon_group = R.id.dup_0x7f080094;

    public static final int image = R.id.dup_0x7f080099;

    public static final int info = R.id.dup_0x7f08009c;

    public static final int italic = R.id.dup_0x7f0800a0;

    public static final int left = R.id.dup_0x7f0800af;

    public static final int line1 = R.id.dup_0x7f0800b1;

    public static final int line3 = R.id.dup_0x7f0800b2;

    public static final int listMode = R.id.dup_0x7f0800b4;

    public static final int list_item = R.id.dup_0x7f0800b5;

    public static final int message = R.id.dup_0x7f0800cf;

    public static final int monospace = R.id.dup_0x7f0800d1;

    public static final int multiply = R.id.dup_0x7f0800d3;

    public static final int none = R.id.dup_0x7f0800d6;

    public static final int normal = R.id.dup_0x7f0800d7;

    public static final int notification_background = R.id.dup_0x7f0800d8;

    public static final int notification_main_column = R.id.dup_0x7f0800d9;

    public static final int notification_main_column_container = R.id.dup_0x7f0800da;

    public static final int oval = R.id.dup_0x7f0800dd;

    public static final int parentPanel = R.id.dup_0x7f0800e0;

    public static final int progress_circular = R.id.dup_0x7f0800e7;

    public static final int progress_horizontal = R.id.dup_0x7f0800e8;

    public static final int radio = R.id.dup_0x7f0800e9;

    public static final int rectangle = R.id.dup_0x7f0800eb;

    public static final int right = R.id.dup_0x7f0800f1;

    public static final int right_icon = R.id.dup_0x7f0800f2;

    public static final int right_side = R.id.dup_0x7f0800f3;

    public static final int rounded_rectangle = R.id.dup_0x7f0800f6;

    public static final int sans = R.id.dup_0x7f0800f7;

    public static final int screen = R.id.dup_0x7f0800f9;

    public static final int scrollIndicatorDown = R.id.dup_0x7f0800fa;

    public static final int scrollIndicatorUp = R.id.dup_0x7f0800fb;

    public static final int scrollView = R.id.dup_0x7f0800fc;

    public static final int search_badge = R.id.dup_0x7f0800fd;

    public static final int search_bar = R.id.dup_0x7f0800fe;

    public static final int search_button = R.id.dup_0x7f0800ff;

    public static final int search_close_btn = R.id.dup_0x7f080100;

    public static final int search_edit_frame = R.id.dup_0x7f080101;

    public static final int search_go_btn = R.id.dup_0x7f080102;

    public static final int search_mag_icon = R.id.dup_0x7f080103;

    public static final int search_plate = R.id.dup_0x7f080104;

    public static final int search_src_text = R.id.dup_0x7f080105;

    public static final int search_voice_btn = R.id.dup_0x7f080106;

    public static final int select_dialog_listview = R.id.dup_0x7f080108;

    public static final int serif = R.id.dup_0x7f080109;

    public static final int shortcut = R.id.dup_0x7f08010a;

    public static final int spacer = R.id.dup_0x7f080111;

    public static final int split_action_bar = R.id.dup_0x7f080113;

    public static final int square = R.id.dup_0x7f080116;

    public static final int src_atop = R.id.dup_0x7f080117;

    public static final int src_in = R.id.dup_0x7f080118;

    public static final int src_over = R.id.dup_0x7f080119;

    public static final int start = R.id.dup_0x7f08011b;

    public static final int submenuarrow = R.id.dup_0x7f080121;

    public static final int submit_area = R.id.dup_0x7f080122;

    public static final int tabMode = R.id.dup_0x7f080123;

    public static final int tag_transition_group = R.id.dup_0x7f08012a;

    public static final int tag_unhandled_key_event_manager = R.id.dup_0x7f08012b;

    public static final int tag_unhandled_key_listeners = R.id.dup_0x7f08012c;

    public static final int text = R.id.dup_0x7f08012d;

    public static final int text2 = R.id.dup_0x7f08012e;

    public static final int textSpacerNoButtons = R.id.dup_0x7f08012f;

    public static final int textSpacerNoTitle = R.id.dup_0x7f080130;

    public static final int time = R.id.dup_0x7f080131;

    public static final int title = R.id.dup_0x7f080132;

    public static final int titleDividerNoCustom = R.id.dup_0x7f080133;

    public static final int title_template = R.id.dup_0x7f080134;

    public static final int top = R.id.dup_0x7f080136;

    public static final int topPanel = R.id.dup_0x7f080137;

    public static final int uniform = R.id.dup_0x7f08015e;

    public static final int up = R.id.dup_0x7f08015f;

    public static final int wrap_content = R.id.dup_0x7f080165;

    /**
     * These three ids come after the alphabetical run above. Order has no effect, because each one
     * is read by name.
     */
    public static final int indicator_container = R.id.dup_0x7f08009b;

    public static final int isb_progress = R.id.dup_0x7f08009e;

    public static final int indicator_arrow = R.id.dup_0x7f08009a;

    /**
     * Returns a fixed value and reads or changes no state.
     */
    public static int getCode() {
        return 9939;
    }

    // XORs each value with the key to rebuild the text
    public static String decodeString(short[] encodedData, int offset, int size, int key) {
        // The char array is sized before the loop. A negative size therefore throws
        // NegativeArraySizeException, and an offset+size past the array end throws
        // ArrayIndexOutOfBoundsException partway through, with the partial result discarded.
        char[] decodedChar = new char[size];
        for (int i = 0; i < size; i++) {
            decodedChar[i] = (char) ((encodedData[offset + i]) ^ (key));
        }
        return new String(decodedChar);
    }

    public static int checkPermission(Object activity, Object permission) {
        // Activity.checkSelfPermission returns PackageManager.PERMISSION_GRANTED (0) or
        // PERMISSION_DENIED (-1) for the given permission name. It exists on Activity only from
        // API level 23.
        return ((Activity) activity).checkSelfPermission((String) permission);
    }

    /**
     * The category argument selects which option group of IjkMediaPlayer receives the name and
     * value pair. Only the long-valued overload of setOption is reached from here.
     */
    public static void setOption(Object player, int category, Object name, long value) {
        ((IjkMediaPlayer) player).setOption(category, (String) name, value);
    }

    /**
     * The player must be a GVideoPlayer, not just any IMediaPlayer, while the listener only needs
     * to implement IMediaPlayer.OnErrorListener.
     */
    public static void setErrorListener(Object player, Object listener) {
        ((GVideoPlayer) player).setOnErrorListener((IMediaPlayer.OnErrorListener) listener);
    }

    /**
     * Casts to the IMediaPlayer interface, so any implementation of it is accepted.
     */
    public static void startPlayer(Object player) {
        ((IMediaPlayer) player).start();
    }

    public static boolean isChannelPopupShowing(Object channelPanel) {
        return ((ChannelPanel) channelPanel).isPopupShowing();
    }

    public static boolean isReverseSwitchStyle(Object settings) {
        return ((MySettings) settings).isReverseSwitchStyle();
    }

    /**
     * The port is passed to ForceTV.start unchanged, with no range check here.
     */
    public static void startForceTv(Object forcetv, int port) {
        ((ForceTV) forcetv).start(port);
    }

    /**
     * View.setBackground accepts a null Drawable and then removes the current background.
     */
    public static void setBackground(Object view, Object background) {
        ((RelativeLayout) view).setBackground((Drawable) background);
    }

    /**
     * The listener receives every touch event on the surface, and a true return from it consumes
     * the event.
     */
    public static void setTouchListener(Object view, Object listener) {
        ((SurfaceView) view).setOnTouchListener((View.OnTouchListener) listener);
    }

    /**
     * Only forwards to PlayerActivity. Any required order between initPlayer and refreshView is
     * left to the caller.
     */
    public static void callInitPlayer(Object activity) {
        ((PlayerActivity) activity).initPlayer();
    }

    public static void callRefreshView(Object activity) {
        ((PlayerActivity) activity).refreshView();
    }
}
