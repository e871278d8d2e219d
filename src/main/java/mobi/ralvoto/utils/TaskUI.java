package mobi.ralvoto.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.Map;
import java.util.WeakHashMap;

import mobi.ralvoto.core.model.LicenceHelper;
import mobi.ralvoto.core.task.TaskUiCallback;

import org.ralvoto.dialer7pro.R;

/**
 * Dialog-themed screen that shows the licence dialogs waiting in turn, one a screen.
 * It can only be closed by its buttons.
 */
public final class TaskUI extends Activity {

	// the dialogs waiting, for each running app
	private static final Map<Context, LinkedList<Request>> pending = new WeakHashMap<Context, LinkedList<Request>>();
	private static TaskUiCallback callback = null;

	public static void setCallback(TaskUiCallback taskUiCallback) {
		callback = taskUiCallback;
	}

	/** shows the next waiting dialog */
	public static void show(Context context) {
		Intent intent = new Intent(context, TaskUI.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void show(Context context, String title, String message, int positiveLabelRes,
			View.OnClickListener positive, int negativeLabelRes, View.OnClickListener negative) {
		Request request = new Request();
		request.title = title;
		request.message = message;
		request.positiveLabelRes = positiveLabelRes;
		request.positive = positive;
		request.negativeLabelRes = negativeLabelRes;
		request.negative = negative;
		synchronized (pending) {
			waiting(context).add(request);
		}
		show(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Request request;
		synchronized (pending) {
			request = waiting(this).poll();
		}
		if (request == null) {
			finish();
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.iphone_dlg);
		setFinishOnTouchOutside(false);
		((TextView) findViewById(R.id.title_view)).setText(request.title);
		((TextView) findViewById(R.id.message)).setText(request.message);
		LinearLayout buttons = (LinearLayout) findViewById(R.id.button_layout);
		if (request.negativeLabelRes == 0) {
			addButton(buttons, request.positiveLabelRes, R.drawable.iphone_dlg_btn_long_licence,
					request.positive);
		} else {
			addButton(buttons, request.positiveLabelRes, R.drawable.iphone_dlg_btn_left_licence,
					request.positive);
			addButton(buttons, request.negativeLabelRes, R.drawable.iphone_dlg_btn_right_licence,
					request.negative);
		}
	}

	private static LinkedList<Request> waiting(Context context) {
		LinkedList<Request> requests = pending.get(context.getApplicationContext());
		if (requests == null) {
			requests = new LinkedList<Request>();
			pending.put(context.getApplicationContext(), requests);
		}
		return requests;
	}

	@Override
	public void onBackPressed() {
		// a licence dialog is answered with its buttons only
	}

	private void addButton(LinearLayout buttons, int labelRes, int background,
			View.OnClickListener listener) {
		Button button = new Button(this);
		button.setText(LicenceHelper.getLocalizedResources(this).getString(labelRes));
		button.setBackgroundResource(background);
		button.setOnClickListener(new CloseClickListener(listener));
		buttons.addView(button, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
	}

	private static final class Request {
		String title;
		String message;
		int positiveLabelRes;
		View.OnClickListener positive;
		int negativeLabelRes;
		View.OnClickListener negative;
	}

	private final class CloseClickListener implements View.OnClickListener {
		final View.OnClickListener listener;

		CloseClickListener(View.OnClickListener listener) {
			this.listener = listener;
		}

		@Override
		public void onClick(View v) {
			finish();
			if (callback != null) {
				callback.onFinished();
			}
			if (listener != null) {
				listener.onClick(v);
			}
		}
	}
}
