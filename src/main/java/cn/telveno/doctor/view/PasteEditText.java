/*
 * Handles the context-menu paste itself: non-empty clipboard text goes through
 * SmileUtils.getSmiledText and is written over the selection, while other menu items and an empty
 * clipboard go to EditText's own handling.
 */
package cn.telveno.doctor.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import cn.telveno.doctor.utils.SmileUtils;

/**
 * 聊天输入框：粘贴的文字里的表情代码显示成表情
 */
public class PasteEditText extends EditText {

	public PasteEditText(Context context) {
		super(context);
	}

	public PasteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		if (id == android.R.id.paste) {
			ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(
					Context.CLIPBOARD_SERVICE);
			if (clipboard.getText() != null && !TextUtils.isEmpty(clipboard.getText())) {
				// The selection ends are put in order because a selection made backwards has its
				// start after its end.
				int selStart = Math.min(getSelectionStart(), getSelectionEnd());
				int selEnd = Math.max(getSelectionStart(), getSelectionEnd());
				getText().replace(selStart, selEnd,
						SmileUtils.getSmiledText(getContext(), clipboard.getText().toString()));
				// Returning true reports the paste as handled, so EditText does not paste a second
				// time.
				return true;
			}
		}
		return super.onTextContextMenuItem(id);
	}
}
