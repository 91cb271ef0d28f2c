/*
 * Forwards a popup window's dismissal to a SettingsState. Also holds static helpers that take
 * untyped Object arguments, cast each one to a concrete type and make a single call on it. Passing
 * the wrong type to any cast helper fails with ClassCastException at the cast.
 */
package app.player.overlay;

import android.widget.PopupWindow;

import app.util.HostInfo;

import java.util.Map;

import setting.MySettings;

public final class PopupDismissHelper implements PopupWindow.OnDismissListener {

    public static int counter;

    private final SettingsState target;

    public PopupDismissHelper(SettingsState target) {
        this.target = target;
    }

    @Override
    public final void onDismiss() {
        // The target must not be null, since it is dereferenced on every dismissal.
        target.onPopupDismissed();
    }

    /**
     * Each output char is values[offset + i] XORed with key. The array must hold offset through
     * offset + length - 1, or an ArrayIndexOutOfBoundsException is thrown.
     */
    public static String decodeChars(short[] values, int offset, int length, int key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (values[offset + i] ^ key);
        }
        return new String(chars);
    }

    public static long toHostId(Object hostLabel) {
        return HostInfo.getId((String) hostLabel);
    }

    public static int getFixedValue() {
        return 8650;
    }

    /**
     * The index goes straight to getAppointment; ProgramListAdapter reads slots 1 to 4 for group,
     * channel, day and program row.
     */
    public static int getAppointmentOf(Object settings, int index) {
        return ((MySettings) settings).getAppointment(index);
    }

    public static void setPopupBackground(Object popupWindow, Object drawable) {
        ((android.widget.PopupWindow) popupWindow).setBackgroundDrawable((android.graphics.drawable.Drawable) drawable);
    }

    public static void scheduleOverlayHide(Object overlay) {
        ((app.player.overlay.PlayerOverlay) overlay).scheduleAutoHide();
    }

    public static void releasePlayer(Object player) {
        ((tv.danmaku.ijk.media.player.IMediaPlayer) player).release();
    }

    public static CharSequence getTextOf(Object textView) {
        return ((android.widget.TextView) textView).getText();
    }

    public static void setLayoutMargins(Object layoutParams, int left, int top, int right, int bottom) {
        ((android.widget.FrameLayout.LayoutParams) layoutParams).setMargins(left, top, right, bottom);
    }

    public static boolean isNotANumber(double value) {
        // NaN is the only double not equal to itself, so this test is needed where == cannot
        // detect it.
        return Double.isNaN(value);
    }

    public static Map getChannelMap(Object channelGroup, int groupIndex) {
        return ((app.channel.model.GroupList) channelGroup).getMap(groupIndex);
    }

    public static boolean isFocusableView(Object view) {
        return ((android.view.View) view).isFocusable();
    }

    public static boolean isP2pEnabled(Object settings) {
        return ((MySettings) settings).isUseP2P();
    }
}
