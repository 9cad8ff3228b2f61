/*
 * Starts and stops playback of a voice message's remote audio when its row is tapped. The static
 * isPlaying flag and currentPlayListener record the one listener playing across all rows, so a new
 * tap first stops that one through stopPlayVoice. Playing sets the activity's playMsgId and
 * notifies the adapter; stopping clears both, and the adapter redraws its rows from them.
 */
package com.sister.chat;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.sister.activity.guimi.ChatActivity;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;

/**
 * 点击播放语音消息；再点正在播放的消息则停止。播放状态通过 ChatActivity.playMsgId 和 isPlaying
 * 交给适配器重画（播放动画由 ChatAdapter 按这两个值设置）。
 */
public class VoicePlayClickListener implements View.OnClickListener {

	/**
	 * Shared by every listener; true once preparation is queued, false again after stopPlayVoice.
	 */
	public static boolean isPlaying = false;

	/** 正在播放的那个监听 */
	private static VoicePlayClickListener currentPlayListener = null;

	private EMMessage message;
	private BaseAdapter adapter;
	private ChatActivity activity;
	private MediaPlayer mediaPlayer;

	public VoicePlayClickListener(EMMessage message, ImageView voiceIcon, ImageView readStatus,
			BaseAdapter adapter, ChatActivity activity) {
		this.message = message;
		this.adapter = adapter;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (isPlaying) {
			// Compared before stopping, because stopPlayVoice sets playMsgId to null.
			boolean same = message.getMsgId().equals(activity.playMsgId);
			currentPlayListener.stopPlayVoice();
			// A tap on the message already playing only stops it and plays nothing new.
			if (same) {
				return;
			}
		}
		playVoice(((VoiceMessageBody) message.getBody()).getRemoteUrl());
	}

	private void playVoice(String path) {
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(path);
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopPlayVoice();
				}
			});
			// Prepares off the main thread; the prepared listener then starts playback, and
			// completion stops it through stopPlayVoice.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			// 文件无法播放
			mediaPlayer.release();
			return;
		}
		isPlaying = true;
		currentPlayListener = this;
		activity.playMsgId = message.getMsgId();
		adapter.notifyDataSetChanged();
	}

	public void stopPlayVoice() {
		mediaPlayer.release();
		isPlaying = false;
		activity.playMsgId = null;
		adapter.notifyDataSetChanged();
	}
}
