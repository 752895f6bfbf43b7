/*
 * Lists chat conversations from the EMChatManager, newest activity first, and lets the user delete
 * one through a long-press menu. loadConversations takes every conversation that has at least one
 * message, pairs it with its last message time, sorts the pairs, and returns the conversations.
 * reloadConversations refills the shared conversations list from it and notifies the adapter.
 * Reloads happen when the fragment becomes visible or resumes, but not while HomeActivity shows
 * its conflict dialog. Deletions also remove the entry from ConversationDao and ask HomeActivity
 * to recount unread messages.
 */
package cn.telveno.doctor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.activity.HomeActivity;
import cn.telveno.doctor.adapter.ChatAllHistoryAdapter;
import cn.telveno.doctor.contact.ConversationDao;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * 会话消息列表
 */
public class ChatAllHistoryFragment extends Fragment implements View.OnClickListener {

    private ListView listView;
    ChatAllHistoryAdapter adapter;
    EditText searchInput;
    ImageButton clearButton;
    public TextView headerText;
    public RelativeLayout headerLayout;
    private InputMethodManager inputMethodManager;
    /**
     * This list is refilled in place rather than replaced, so the list object given to the adapter
     * stays the same one.
     */
    private List<EMConversation> conversations = new ArrayList<EMConversation>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_chat_history, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 账号冲突后恢复时不初始化
        if(savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
            return;
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        headerLayout = (RelativeLayout)getView().findViewById(R.id.header);
        headerText = (TextView)headerLayout.findViewById(R.id.header_text);
        // Conversations are loaded before the adapter is built, so the first draw already has
        // data.
        conversations.addAll(loadConversations());
        listView = (ListView) getView().findViewById(R.id.list);
        adapter = new ChatAllHistoryAdapter(getActivity(), 1, conversations);
        listView.setAdapter(adapter);
        String st = getResources().getString(R.string.Cant_chat_with_yourself);
        // The "can't chat with yourself" text is read here and passed to the click listener.
        listView.setOnItemClickListener(new ConversationClickListener(this,st));
        // Registering the list for a context menu is what makes a long press reach
        // onCreateContextMenu and onContextItemSelected.
        registerForContextMenu(listView);
        // Touches on the list go to a listener that hides the keyboard.
        listView.setOnTouchListener(new HideKeyboardTouchListener(this));

        searchInput= (EditText) getView().findViewById(R.id.edit_text_input);
        String strSearch = getResources().getString(R.string.letter);
        searchInput.setHint(strSearch);
        clearButton = (ImageButton) getView().findViewById(R.id.search_clear);
        // Typing in the search box is handled by SearchTextWatcher.
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text also triggers the text watcher, and then the keyboard is
                // hidden.
                searchInput.getText().clear();
                hideSoftKeyboard();
            }
        });
    }
    void hideSoftKeyboard() {
        // The keyboard is only hidden when the window's soft input mode is not already the hidden
        // state and some view has focus to supply a window token.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.mm_delete_message, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean deleteMessage = false;
        boolean handled = false;
        // delete_message deletes the conversation together with its messages, and
        // delete_conversation passes false for that flag. In both cases the item counts as
        // handled.
        if (item.getItemId() == R.id.delete_message) {
            deleteMessage = true;
            handled = true;
        } else if (item.getItemId() == R.id.delete_conversation) {
            deleteMessage = false;
            handled = true;
        }
        // The menu info position picks which conversation the long press was on.
        EMConversation tobeDeleteCons = adapter.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
        // Both the chat manager's record and the local DAO row are removed, keyed by the user
        // name.
        EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup(), deleteMessage);
        ConversationDao dao = new ConversationDao(getActivity());
        dao.deleteConversation(tobeDeleteCons.getUserName());
        adapter.remove(tobeDeleteCons);
        adapter.notifyDataSetChanged();

        // 更新消息未读数
        ((HomeActivity) getActivity()).checkUnreadMessages();
        // Returns true when one of the two menu ids matched. Otherwise the default handling
        // decides.
        return handled || super.onContextItemSelected(item);
    }

    /**
     * 刷新页面
     */
    public void reloadConversations(){
        conversations.clear();
        conversations.addAll(loadConversations());
        // The adapter is null if onActivityCreated returned early after a conflict restore, so
        // only the list is refreshed then.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 获取会话列表
     */
    private List<EMConversation> loadConversations() {
        // 获取所有会话
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        // 过滤掉message size为0的conversation
        // 记录最后一条消息的时间，用于排序
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // Iteration is synchronized on the Hashtable returned by the chat manager.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Conversations with no messages are skipped, which also avoids asking for a last
                // message that does not exist.
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // A failed sort is printed and swallowed, and the list is returned in whatever order the
        // pairs then have.
        try {
            sortConversations(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    /**
     * 根据最后一条消息的时间排序
     */
    private void sortConversations(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new ConversationTimeComparator(this));
    }

    /**
     * Tracks the latest onHiddenChanged value so onResume does not reload a hidden fragment.
     */
    private boolean hidden;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            reloadConversations();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading is skipped while HomeActivity shows its conflict dialog.
        if (!hidden&&!((HomeActivity)getActivity()).conflictDialogShown) {
            reloadConversations();
 
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // isConflict is read back in onActivityCreated to skip setup. account_removed is only
        // written here.
        if (((HomeActivity)getActivity()).conflictDialogShown) {
            outState.putBoolean("isConflict", true);
        }else if(((HomeActivity)getActivity()).isRemovedDialogShown())
            outState.putBoolean("account_removed", true);
    }

    /**
     * Required by View.OnClickListener. Nothing is handled here.
     */
    @Override
    public void onClick(View v) {

    }
}
