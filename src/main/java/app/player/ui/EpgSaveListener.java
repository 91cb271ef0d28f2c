/*
 * Dialog click handler that stores the EditText's text as the EPG address in the activity's player
 * state, then passes a success message to k.i.b.
 */
package app.player.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import b.b.k.k;

import com.player.activity.PlayerActivity;

public class EpgSaveListener implements DialogInterface.OnClickListener {

    public final PlayerActivity activity;
    public final EditText urlText;

    public EpgSaveListener(PlayerActivity activity, EditText et_url) {
        this.activity = activity;
        urlText = et_url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is not checked, so any button wired to this listener saves.
        activity.playerState.saveEpgUrl(urlText.getText().toString());
        k.i.b("EPG接口地址保存成功");
    }
}
