package app.player.popup;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup kept on its anchor view: shown over the anchor's visible bounds, laid out again while the
 * anchor stays visible and dismissed once it is detached or hidden.
 */
public class PlayerPopup extends PopupWindow {
    public final View anchorView;
    public final Rect visibleRect = new Rect();
    /**
     * A single instance, so dismiss removes exactly the listener that reshow added.
     */
    private final PopupVisibilityListener visibilityListener = new PopupVisibilityListener(this);

    public PlayerPopup(View content, View anchorView) {
        super(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.anchorView = anchorView;
    }

    /**
     * Shows the popup at the bottom of its anchor's visible bounds, or moves it there when shown.
     */
    public static void reshow(PlayerPopup popup) {
        if (popup.isShowing()) {
            // A height of -1 leaves the current height as it is; only x and width follow the
            // anchor.
            popup.update(popup.visibleRect.left, 0, popup.visibleRect.width(), -1);
        } else {
            // The anchor's bounds are read before showing, because the popup's x comes from them.
            popup.anchorView.getGlobalVisibleRect(popup.visibleRect);
            popup.anchorView.getViewTreeObserver().addOnGlobalLayoutListener(popup.visibilityListener);
            // With BOTTOM gravity, a y of 0 puts the popup on the window's bottom edge.
            popup.showAtLocation(popup.anchorView, Gravity.BOTTOM | Gravity.START, popup.visibleRect.left, 0);
        }
    }

    /**
     * Takes the width of the anchor's visible bounds.
     */
    public void updateLayout() {
        setWidth(visibleRect.width());
    }

    @Override
    public void dismiss() {
        // Removed here so the anchor's view tree no longer calls into this popup once it is
        // closed.
        anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(visibilityListener);
        super.dismiss();
    }
}
