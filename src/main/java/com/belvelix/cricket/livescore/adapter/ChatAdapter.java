/*
 * Shows chat messages as list rows, choosing one of two row layouts for each message from its
 * isRead flag. Each row fills two emoji text views from that message.
 */
package com.belvelix.cricket.livescore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.belvelix.cricket.livescore.R;
import com.belvelix.cricket.livescore.ChatMessage;
import com.vanniktech.emoji.EmojiTextView;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends ArrayAdapter {

	public List<ChatMessage> mMessages = new ArrayList<ChatMessage>();

	public Context mContext;
	private LayoutInflater inf;

	public ChatAdapter(Context context, List<ChatMessage> list) {
		super(context, 0, list);
		mContext = context;
		mMessages = list;
		inf = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// The count comes from the same list that was handed to ArrayAdapter in the constructor.
		return mMessages.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// When isRead is true the row uses chat_myside, otherwise chat_friendside. The incoming
		// convertView is always replaced, so every call inflates a new row.
		boolean flag = mMessages.get(position).isRead();
		ViewHolder holder = new ViewHolder();
		if (flag) {
			convertView = inf.inflate(R.layout.chat_myside, null);

		} else {
			convertView = inf.inflate(R.layout.chat_friendside, null);

		}

		holder.message = (EmojiTextView) convertView.findViewById(R.id.tv_message);
		holder.name = (EmojiTextView) convertView.findViewById(R.id.tv_name_initial);
		// The tv_message view gets getSender() and the tv_name_initial view gets getTime(),
		// exactly as the code reads.
		holder.message.setText(mMessages.get(position).getSender());
		holder.name.setText(mMessages.get(position).getTime());
		return convertView;
	}

	public static class ViewHolder {

		EmojiTextView message;
		EmojiTextView name;
	}

}
