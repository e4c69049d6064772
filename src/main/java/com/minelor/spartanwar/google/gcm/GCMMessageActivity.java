package com.minelor.spartanwar.google.gcm;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.minelor.kings_empire.ninegame.R;

/**
 * Shows a pushed message while the game is not in the foreground, with a button to its url when
 * it has one.
 */
public class GCMMessageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gcm_msg_layout);

		// A missing message shows as empty text; the message is parsed as HTML, so it may carry
		// markup.
		String message = getIntent().getStringExtra("message");
		final String url = getIntent().getStringExtra("url");
		((TextView) findViewById(android.R.id.message)).setText(Html.fromHtml(message == null ? "" : message));

		Button openButton = (Button) findViewById(android.R.id.button1);
		// Without a url there is nothing to open, so the button is hidden.
		if (url == null) {
			openButton.setVisibility(View.GONE);
		} else {
			openButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					// The activity closes once the link has been handed to a viewer.
					finish();
				}
			});
		}
	}
}
