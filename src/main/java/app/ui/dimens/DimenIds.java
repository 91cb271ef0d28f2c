/*
 * A table of int constants, each read from an R.dimen field when the class initializes, sits
 * beside static helpers that cast Object arguments to one concrete view, player, settings or app
 * type and forward a single call. The helpers keep no state of their own, so each call stands
 * alone and its result is whatever the wrapped call returns. Passing an argument of another type
 * fails with ClassCastException at the cast. decode repeats the XOR routine of the player bridge
 * and gives the same string for the same inputs.
 */
package app.ui.dimens;

import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import b.b.k.k;

import app.channel.model.Channel;

import com.player.views.RVListView;
import com.player.views.media.IjkVideoView;
import com.wmdz.tv520.live.R;

import setting.MySettings;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class DimenIds {

    /**
     * Static and not final, so any code may change it and every reader sees that one shared value.
     */
    public static boolean flag = false;

    /**
     * Only this entry reads R.dimen.MT_Bin. Every entry keeps the name on its left and takes the
     * value of the R.dimen field on its right, so reordering lines changes nothing.
     */
    public static final int abc_action_bar_content_inset_material = R.dimen.MT_Bin;
    public static final int abc_action_bar_content_inset_with_nav = R.dimen.dup_0x7f060001;
    public static final int abc_action_bar_default_height_material = R.dimen.dup_0x7f060002;
    public static final int abc_action_bar_default_padding_end_material = R.dimen.dup_0x7f060003;
    public static final int abc_action_bar_default_padding_start_material = R.dimen.dup_0x7f060004;
    public static final int abc_action_bar_elevation_material = R.dimen.dup_0x7f060005;
    public static final int abc_action_bar_icon_vertical_padding_material = R.dimen.dup_0x7f060006;
    public static final int abc_action_bar_overflow_padding_end_material = R.dimen.dup_0x7f060007;
    public static final int abc_action_bar_overflow_padding_start_material = R.dimen.dup_0x7f060008;
    public static final int abc_action_bar_stacked_max_height = R.dimen.dup_0x7f060009;
    public static final int abc_action_bar_stacked_tab_max_width = R.dimen.dup_0x7f06000a;
    public static final int abc_action_bar_subtitle_bottom_margin_material = R.dimen.dup_0x7f06000b;
    public static final int abc_action_bar_subtitle_top_margin_material = R.dimen.dup_0x7f06000c;
    public static final int abc_action_button_min_height_material = R.dimen.dup_0x7f06000d;
    public static final int abc_action_button_min_width_material = R.dimen.dup_0x7f06000e;
    public static final int abc_action_button_min_width_overflow_material = R.dimen.dup_0x7f06000f;
    /**
     * Dialog entries follow the same one-to-one pattern. A wrong right-hand field here would
     * quietly hand callers a different resource id, because nothing checks that the names match.
     */
    public static final int abc_alert_dialog_button_bar_height = R.dimen.dup_0x7f060010;
    public static final int abc_alert_dialog_button_dimen = R.dimen.dup_0x7f060011;
    public static final int abc_button_inset_horizontal_material = R.dimen.dup_0x7f060012;
    public static final int abc_button_inset_vertical_material = R.dimen.dup_0x7f060013;
    public static final int abc_button_padding_horizontal_material = R.dimen.dup_0x7f060014;
    public static final int abc_button_padding_vertical_material = R.dimen.dup_0x7f060015;
    public static final int abc_cascading_menus_min_smallest_width = R.dimen.dup_0x7f060016;
    public static final int abc_config_prefDialogWidth = R.dimen.dup_0x7f060017;
    public static final int abc_control_corner_material = R.dimen.dup_0x7f060018;
    public static final int abc_control_inset_material = R.dimen.dup_0x7f060019;
    public static final int abc_control_padding_material = R.dimen.dup_0x7f06001a;
    public static final int abc_dialog_corner_radius_material = R.dimen.dup_0x7f06001b;
    public static final int abc_dialog_fixed_height_major = R.dimen.dup_0x7f06001c;
    public static final int abc_dialog_fixed_height_minor = R.dimen.dup_0x7f06001d;
    public static final int abc_dialog_fixed_width_major = R.dimen.dup_0x7f06001e;
    public static final int abc_dialog_fixed_width_minor = R.dimen.dup_0x7f06001f;
    public static final int abc_dialog_list_padding_bottom_no_buttons = R.dimen.dup_0x7f060020;
    public static final int abc_dialog_list_padding_top_no_title = R.dimen.dup_0x7f060021;
    public static final int abc_dialog_min_width_major = R.dimen.dup_0x7f060022;
    public static final int abc_dialog_min_width_minor = R.dimen.dup_0x7f060023;
    public static final int abc_dialog_padding_material = R.dimen.dup_0x7f060024;
    public static final int abc_dialog_padding_top_material = R.dimen.dup_0x7f060025;
    public static final int abc_dialog_title_divider_material = R.dimen.dup_0x7f060026;
    public static final int abc_disabled_alpha_material_dark = R.dimen.dup_0x7f060027;
    public static final int abc_disabled_alpha_material_light = R.dimen.dup_0x7f060028;
    public static final int abc_dropdownitem_icon_width = R.dimen.dup_0x7f060029;
    public static final int abc_dropdownitem_text_padding_left = R.dimen.dup_0x7f06002a;
    public static final int abc_dropdownitem_text_padding_right = R.dimen.dup_0x7f06002b;
    public static final int abc_edit_text_inset_bottom_material = R.dimen.dup_0x7f06002c;
    public static final int abc_edit_text_inset_horizontal_material = R.dimen.dup_0x7f06002d;
    public static final int abc_edit_text_inset_top_material = R.dimen.dup_0x7f06002e;
    /**
     * Each stored int is a resource id, not a size. A caller still needs Resources.getDimension or
     * getDimensionPixelSize to get pixels for the current screen density.
     */
    public static final int abc_floating_window_z = R.dimen.dup_0x7f06002f;
    public static final int abc_list_item_height_large_material = R.dimen.dup_0x7f060030;
    public static final int abc_list_item_height_material = R.dimen.dup_0x7f060031;
    public static final int abc_list_item_height_small_material = R.dimen.dup_0x7f060032;
    public static final int abc_list_item_padding_horizontal_material = R.dimen.dup_0x7f060033;
    public static final int abc_panel_menu_list_width = R.dimen.dup_0x7f060034;
    public static final int abc_progress_bar_height_material = R.dimen.dup_0x7f060035;
    public static final int abc_search_view_preferred_height = R.dimen.dup_0x7f060036;
    public static final int abc_search_view_preferred_width = R.dimen.dup_0x7f060037;
    public static final int abc_seekbar_track_background_height_material = R.dimen.dup_0x7f060038;
    public static final int abc_seekbar_track_progress_height_material = R.dimen.dup_0x7f060039;
    public static final int abc_select_dialog_padding_start_material = R.dimen.dup_0x7f06003a;
    public static final int abc_switch_padding = R.dimen.dup_0x7f06003b;
    /**
     * The text size ids carry no unit themselves. Whether a resolved value scales with the user's
     * font setting depends on how the dimen resource is declared, not on anything in this class.
     */
    public static final int abc_text_size_body_1_material = R.dimen.dup_0x7f06003c;
    public static final int abc_text_size_body_2_material = R.dimen.dup_0x7f06003d;
    public static final int abc_text_size_button_material = R.dimen.dup_0x7f06003e;
    public static final int abc_text_size_caption_material = R.dimen.dup_0x7f06003f;
    public static final int abc_text_size_display_1_material = R.dimen.dup_0x7f060040;
    public static final int abc_text_size_display_2_material = R.dimen.dup_0x7f060041;
    public static final int abc_text_size_display_3_material = R.dimen.dup_0x7f060042;
    public static final int abc_text_size_display_4_material = R.dimen.dup_0x7f060043;
    public static final int abc_text_size_headline_material = R.dimen.dup_0x7f060044;
    public static final int abc_text_size_large_material = R.dimen.dup_0x7f060045;
    public static final int abc_text_size_medium_material = R.dimen.dup_0x7f060046;
    public static final int abc_text_size_menu_header_material = R.dimen.dup_0x7f060047;
    public static final int abc_text_size_menu_material = R.dimen.dup_0x7f060048;
    public static final int abc_text_size_small_material = R.dimen.dup_0x7f060049;
    public static final int abc_text_size_subhead_material = R.dimen.dup_0x7f06004a;
    public static final int abc_text_size_subtitle_material_toolbar = R.dimen.dup_0x7f06004b;
    public static final int abc_text_size_title_material = R.dimen.dup_0x7f06004c;
    public static final int abc_text_size_title_material_toolbar = R.dimen.dup_0x7f06004d;
    /**
     * The compat entries come after the abc ones and are built the same way, each from its own
     * R.dimen field.
     */
    public static final int compat_button_inset_horizontal_material = R.dimen.dup_0x7f060050;
    public static final int compat_button_inset_vertical_material = R.dimen.dup_0x7f060051;
    public static final int compat_button_padding_horizontal_material = R.dimen.dup_0x7f060052;
    public static final int compat_button_padding_vertical_material = R.dimen.dup_0x7f060053;
    public static final int compat_control_corner_material = R.dimen.dup_0x7f060054;
    public static final int compat_notification_large_icon_max_height = R.dimen.dup_0x7f060055;
    public static final int compat_notification_large_icon_max_width = R.dimen.dup_0x7f060056;
    /**
     * Although named for alpha, these entries hold dimen ids too. The alpha fraction must be read
     * from resources, for example as a float, before it can be applied to a view.
     */
    public static final int disabled_alpha_material_dark = R.dimen.dup_0x7f060057;
    public static final int disabled_alpha_material_light = R.dimen.dup_0x7f060058;
    public static final int highlight_alpha_material_colored = R.dimen.dup_0x7f06005c;
    public static final int highlight_alpha_material_dark = R.dimen.dup_0x7f06005d;
    public static final int highlight_alpha_material_light = R.dimen.dup_0x7f06005e;
    public static final int hint_alpha_material_dark = R.dimen.dup_0x7f06005f;
    public static final int hint_alpha_material_light = R.dimen.dup_0x7f060060;
    public static final int hint_pressed_alpha_material_dark = R.dimen.dup_0x7f060061;
    public static final int hint_pressed_alpha_material_light = R.dimen.dup_0x7f060062;
    /**
     * The notification entries map one to one onto their R.dimen fields, like the groups above.
     */
    public static final int notification_action_icon_size = R.dimen.dup_0x7f060068;
    public static final int notification_action_text_size = R.dimen.dup_0x7f060069;
    public static final int notification_big_circle_margin = R.dimen.dup_0x7f06006a;
    public static final int notification_content_margin_start = R.dimen.dup_0x7f06006b;
    public static final int notification_large_icon_height = R.dimen.dup_0x7f06006c;
    public static final int notification_large_icon_width = R.dimen.dup_0x7f06006d;
    public static final int notification_main_column_padding_top = R.dimen.dup_0x7f06006e;
    public static final int notification_media_narrow_margin = R.dimen.dup_0x7f06006f;
    public static final int notification_right_icon_size = R.dimen.dup_0x7f060070;
    public static final int notification_right_side_padding_top = R.dimen.dup_0x7f060071;
    public static final int notification_small_icon_background_padding = R.dimen.dup_0x7f060072;
    public static final int notification_small_icon_size_as_large = R.dimen.dup_0x7f060073;
    public static final int notification_subtext_size = R.dimen.dup_0x7f060074;
    public static final int notification_top_pad = R.dimen.dup_0x7f060075;
    public static final int notification_top_pad_large_text = R.dimen.dup_0x7f060076;
    /**
     * The tooltip entries close the table. Adding a constant requires the matching R.dimen field
     * to exist, or the class fails to compile.
     */
    public static final int tooltip_corner_radius = R.dimen.dup_0x7f060078;
    public static final int tooltip_horizontal_padding = R.dimen.dup_0x7f060079;
    public static final int tooltip_margin = R.dimen.dup_0x7f06007a;
    public static final int tooltip_precise_anchor_extra_offset = R.dimen.dup_0x7f06007b;
    public static final int tooltip_precise_anchor_threshold = R.dimen.dup_0x7f06007c;
    public static final int tooltip_vertical_padding = R.dimen.dup_0x7f06007d;
    public static final int tooltip_y_offset_non_touch = R.dimen.dup_0x7f06007e;
    public static final int tooltip_y_offset_touch = R.dimen.dup_0x7f06007f;

    /**
     * Casts text to String before appending, so a null appends the four characters of "null". The
     * same builder is returned, so calls can be chained.
     */
    public static StringBuilder append(Object builder, Object text) {
        return ((StringBuilder) builder).append((String) text);
    }

    /**
     * oldView and newView are forwarded in the order they were given, so swapping the arguments
     * swaps them in the listener callback too.
     */
    public static void notifyItemChanged(Object listener, Object oldView, Object newView) {
        ((RVListView.ItemListener) listener).onItemChanged((View) oldView, (View) newView);
    }

    /**
     * The visibility should be View.VISIBLE, View.INVISIBLE or View.GONE. The TextView applies it,
     * and only the GONE case frees the view's space in layout.
     */
    public static void setVisibility(Object textView, int visibility) {
        ((TextView) textView).setVisibility(visibility);
    }

    /**
     * Returns a fixed value and reads no state, so every call gives the same int.
     */
    public static int getMarker() {
        return 3924;
    }

    /**
     * Hands the SurfaceHolder to the media player so that decoded video frames are drawn onto that
     * surface.
     */
    public static void setDisplay(Object player, Object holder) {
        ((IMediaPlayer) player).setDisplay((SurfaceHolder) holder);
    }

    /**
     * Casts text to String, passes it to k.i.g and returns that result unchanged.
     */
    public static String formatText(Object text) {
        return k.i.g((String) text);
    }

    // XOR-decodes a slice of the array into a string.
    public static String decode(short[] data, int offset, int length, int key) {
        // Same steps as the bridge decode: XOR each short of the slice with key and keep its low
        // 16 bits as a char. For example, 9 with key 1 gives char code 8, and a slice that runs
        // past the array throws ArrayIndexOutOfBoundsException.
        char[] chars = new char[length];
        for (int index = 0; index < length; index++) {
            chars[index] = (char) (data[offset + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * The layout id must be a layout resource id. The activity is cast to AppCompatActivity before
     * the call.
     */
    public static void setContentView(Object activity, int layoutId) {
        ((AppCompatActivity) activity).setContentView(layoutId);
    }

    /**
     * Reads the public channelName field directly with no copy, so a null channel throws
     * NullPointerException.
     */
    public static String getChannelName(Object channel) {
        return ((Channel) channel).channelName;
    }

    /**
     * The window stays awake only while this layout is visible and attached; detaching it or
     * passing false ends the effect.
     */
    public static void setKeepScreenOn(Object layout, boolean keepOn) {
        ((FrameLayout) layout).setKeepScreenOn(keepOn);
    }

    /**
     * Takes the same completion listener type as the GVideoPlayer setter in the player bridge, but
     * attaches it to an IjkVideoView.
     */
    public static void setVideoCompletionListener(Object videoView, Object listener) {
        ((IjkVideoView) videoView).setOnCompletionListener((IMediaPlayer.OnCompletionListener) listener);
    }

    /**
     * Returns the view's own LayoutParams object, not a copy. Changes to it take effect only after
     * setLayoutParams or a requestLayout on the view.
     */
    public static ViewGroup.LayoutParams getLayoutParams(Object imageView) {
        return ((ImageView) imageView).getLayoutParams();
    }

    /**
     * Forwards the index to MySettings without a range check, so any bounds rule is left to that
     * method.
     */
    public static void saveCategoryIndex(Object settings, int index) {
        ((MySettings) settings).saveCategoryIndex(index);
    }
}
