/*
 * Routes taps on the home list. With the front-line entries shown, rows 1 to 3 open three fixed
 * screens; rows from 4 on are chat conversations taken from the adapter at position minus 4. A
 * conversation opens only if a display name is stored for its id and it is not the signed-in user.
 * Group and chat-room conversations open ChatActivity as groups, while one-to-one conversations
 * whose ext field holds an MDT conversation type open the transfer, online or hospital chat screen
 * with details read from that JSON.
 */
package cn.telveno.doctor.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import cn.telveno.doctor.R;
import cn.telveno.doctor.activity.ChatActivity;
import cn.telveno.doctor.activity.HospitalChatActivity;
import cn.telveno.doctor.activity.JKYTeamActivity;
import cn.telveno.doctor.activity.NewsActivity;
import cn.telveno.doctor.activity.OnLineChatActivity;
import cn.telveno.doctor.activity.TransferChatActivity;
import cn.telveno.doctor.activity.UseNotebookActivity;
import cn.telveno.doctor.application.BaseApplication;
import cn.telveno.doctor.entity.MDTConversationType;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.PreferenceUtils;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMConversation.EMConversationType;
import com.google.gson.Gson;

import java.util.HashMap;

class HomeConversationClickListener   implements OnItemClickListener{
	/**
	 * Holds the conversation of the latest conversation-row tap; reassigned on each one.
	 */
	private EMConversation lastConversation;
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		String st1 = fragment.getResources().getString(R.string.Is_sending_a_request);
		// Position 1 opens the notebook, 2 the team and 3 the news screen, only while
		// frontlineShown is set; otherwise rows 0 to 3 match no branch and the tap is ignored.
		if (fragment.frontlineShown && position - 1 == 0) {
			Intent intent1 = new Intent(fragment.context, UseNotebookActivity.class);
			fragment.startActivity(intent1);
		} else if (fragment.frontlineShown && position - 1 == 1) {
			Intent intent = new Intent(fragment.context, JKYTeamActivity.class);
			fragment.startActivity(intent);
		} else if (fragment.frontlineShown && position - 1 == 2) {
			Intent intent = new Intent(fragment.context, NewsActivity.class);
			fragment.startActivity(intent);
		} else if (position > 3) {
			lastConversation = fragment.adapter.getConversation(position - 4);
			String userId = lastConversation.getUserName();
			// The display name is read from preferences under the conversation id, with an empty
			// default that stops the tap just below.
			String userName = PreferenceUtils.getString(fragment.getActivity(), userId,"");
			if(TextUtils.isEmpty(userName)){
				AppUtils.showToast(fragment.getActivity(), "friendName为空");
				return;
			}
			// Tapping a conversation with oneself shows the text in st1 and opens nothing.
			if(userId.equals(BaseApplication.getInstance().getUserName())){
				Toast.makeText(fragment.getActivity(), st1, Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
			if (lastConversation.isGroup()) {
				// Chat rooms get chatType 3, plain groups chatType 2 plus the fromhomefragment
				// flag; both pass the conversation id as groupId.
				if(lastConversation.getType() == EMConversationType.ChatRoom){
					intent.putExtra("chatType", 3);
					intent.putExtra("groupId", userId);
				}else{
					intent.putExtra("chatType", 2);
					intent.putExtra("groupId", userId);
					//是组群标记
					intent.putExtra("fromhomefragment", true);
				}
			}else{
				String data = lastConversation.getExtField();
				// The substring test only guards the parse; the field is then read as a JSON
				// object into a map of string values.
				if(!TextUtils.isEmpty(data)&&data.contains("conversationType")){
					Gson gson = new Gson();
					HashMap<String,String> mdt = gson.fromJson(data, HashMap.class);
					String conversationType = mdt.get("conversationType");
					// Types are compared as text, so each enum value is turned into a string
					// first.
					if(TextUtils.equals(conversationType, ""+MDTConversationType.MDTConversationTypeTranslation.getValue())){
						Intent intent2 = new Intent(fragment.getActivity(), TransferChatActivity.class);
						intent2.putExtra("userName",mdt.get("patientName"));
						intent2.putExtra("userId",mdt.get("patienteasonobId"));
						intent2.putExtra("muliconversationId",lastConversation.getUserName());
						intent2.putExtra("transferId",mdt.get("transferId"));
						intent2.putExtra("transferStatus",mdt.get("transferStatus"));
						// Each MDT screen starts here and returns, so ChatActivity below is not
						// opened as well.
						fragment.startActivity(intent2);
						return;
					}
					if(TextUtils.equals(conversationType, ""+MDTConversationType.MDTConversationTypeOnline.getValue())){
						Intent intent2 = new Intent(fragment.getActivity(), OnLineChatActivity.class);
						intent2.putExtra("userName",mdt.get("patientName"));
						intent2.putExtra("userId",mdt.get("patienteasonobId"));
						intent2.putExtra("muliconversationId",lastConversation.getUserName());
						intent2.putExtra("patientId",mdt.get("patientId"));
						intent2.putExtra("onLineStatus",mdt.get("onLineStatus"));
						intent2.putExtra("onlineId",mdt.get("onlineId"));
						fragment.startActivity(intent2);
						return;
					}
					if(TextUtils.equals(conversationType, ""+MDTConversationType.MDTConversationTypeHospital.getValue())){
						Intent intent2 = new Intent(fragment.getActivity(), HospitalChatActivity.class);
						intent2.putExtra("userName",mdt.get("patientName"));
						intent2.putExtra("userId",mdt.get("patienteasonobId"));
						intent2.putExtra("muliconversationId",lastConversation.getUserName());
						intent2.putExtra("canSpeak",mdt.get("canSpeak"));
						fragment.startActivity(intent2);
						return;
					}
				}else{//单聊
					intent.putExtra("userId",userId);
					intent.putExtra("userName", userName);
				}
			}
			// Reached for groups, chat rooms and plain one-to-one chats.
			fragment.startActivity(intent);
		}
	}

	HomeConversationClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	final HomeFragment fragment;
}
