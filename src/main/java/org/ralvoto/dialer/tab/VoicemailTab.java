package org.ralvoto.dialer.tab;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageBaseActivity;

import org.ralvoto.dialer7pro.R;

/**
 * The Voicemail tab, which takes the More tab's place once the ads are
 * removed: its button calls the voicemail box.
 */
public class VoicemailTab extends MultiLanguageBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voicemail_tab);
		findViewById(R.id.voicemail_call).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent voicemailIntent = new Intent(Intent.ACTION_CALL, Uri.fromParts("voicemail", "", null));
		voicemailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(voicemailIntent);
	}
}
