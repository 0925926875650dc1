/*
 * The message list is rebuilt from the chat service's conversation on every resume and after each
 * successful send. One adapter renders it with two row layouts. Rows whose sender is the chat
 * account use the received layout and show the remark. All other rows use the sent layout and show
 * the user's nickname, falling back to the sender id.
 */
package com.selsalia.app.custom.huanxin.chatuidemo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.custom.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation with one chat user (extras userId: the chat account, Remark: the name shown): the
 * messages kept by the chat service, each under its sender's name, and a box to send a text.
 */
public class ChatActivity extends BaseActivity {
	private String toChatUsername;
	private String remark;
	private ListView listView;
	private EditText mEditTextContent;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private MessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		initProcedure();
	}

	@Override
	public void init() {
		toChatUsername = getIntent().getStringExtra("userId");
		remark = getIntent().getStringExtra("Remark");
		if (TextUtils.isEmpty(remark)) {
			// With no Remark extra, the title and the received rows show the account id instead.
			remark = toChatUsername;
		}
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.title_text)).setText(remark);
		listView = (ListView) findViewById(R.id.list);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	public void initListener() {
		findViewById(R.id.title_bar_back).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
	}

	@Override
	public void initValue() {
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	private void refresh() {
		messages.clear();
		// The list is cleared and refilled rather than merged, so it matches the service's copy
		// exactly.
		messages.addAll(EMChatManager.getInstance().getConversation(toChatUsername).getAllMessages());
		adapter.notifyDataSetChanged();
		// Scrolls to the newest message.
		listView.setSelection(messages.size() - 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		case R.id.btn_send:
			// Because of trim, a text of only spaces counts as empty and is not sent.
			sendText(mEditTextContent.getText().toString().trim());
			break;
		default:
			break;
		}
	}

	private void sendText(String content) {
		if (content.length() == 0 || TextUtils.isEmpty(toChatUsername)) {
			return;
		}
		EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				// On success, the list is reloaded so the sent message appears.
				refresh();
			}

			@Override
			public void onError(int code, String error) {
				showToast("发送失败：" + error);
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		// The box is cleared right after the message is handed over, before the result is known,
		// so a failed text does not stay in the box.
		mEditTextContent.setText("");
	}

	private class MessageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types let ListView recycle received and sent rows separately, so a recycled
			// convertView always has the layout that getView expects.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Type 0 means received: the sender equals the chat account. Any other sender,
			// including this user, is type 1.
			return toChatUsername.equals(messages.get(position).getFrom()) ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EMMessage message = messages.get(position);
			boolean received = getItemViewType(position) == 0;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						received ? R.layout.row_received_message : R.layout.row_sent_message, parent, false);
			}
			// Received rows show the remark. Sent rows show the user's nickname when there is one,
			// otherwise the message's from field.
			String name = received ? remark : (mUser != null && !TextUtils.isEmpty(mUser.getNickname())
					? mUser.getNickname() : message.getFrom());
			((TextView) convertView.findViewById(R.id.tv_userid)).setText(name);
			((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(message.getBody());
			return convertView;
		}
	}
}
