/*
 * Handles taps in the expression grid while the voice layout is not visible. An expression item is
 * appended to the input box as smiley text. The delete item removes either a whole expression code
 * or one character before the cursor.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.telveno.doctor.adapter.ExpressionAdapter;
import cn.telveno.doctor.utils.SmileUtils;

import java.lang.reflect.Field;

class SmileItemClickListener implements AdapterView.OnItemClickListener
{
    final ChatActivity activity;
    final ExpressionAdapter adapter;
    
    SmileItemClickListener( ChatActivity activity, ExpressionAdapter adapter)
    {
        this.activity = activity;
        this.adapter = adapter;
    }
    
    public void onItemClick( AdapterView< ? > parent, View view, int position, long id)
    {
        String filename = adapter.getItem( position);
        // Any exception, such as no field with that name, ends the handler with the input
        // unchanged.
        try
        {
            // 文字输入模式
            if ( activity.voiceLayout.getVisibility() != View.VISIBLE)
            {
                if ( filename != "delete_expression")
                { // 不是删除键，显示表情
                  // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                    Class clz = Class.forName( "cn.telveno.doctor.utils.SmileUtils");
                    // The item name must match a public field of SmileUtils. field.get(null) reads
                    // it as a static field, and its string value is converted to smiley text and
                    // appended.
                    Field field = clz.getField( filename);
                    activity.inputEdit.append( SmileUtils.getSmiledText( activity,
                        (String)field.get( null)));
                }
                else
                { // 删除文字或者表情
                    if ( !TextUtils.isEmpty( activity.inputEdit.getText()))
                    {
                        // Nothing is deleted when the box is empty or the cursor is at the start.
                        int selectionStart = activity.inputEdit.getSelectionStart();
                        if ( selectionStart > 0)
                        {
                            String body = activity.inputEdit.getText().toString()
                                .substring( 0, selectionStart);
                            // Example: with text "hi[x]" and the cursor at 5, tempStart is 2 and
                            // cs is "[x]". If SmileUtils knows that key, positions 2 to 5 are
                            // removed, leaving "hi"; otherwise only the last character goes.
                            int tempStart = body.lastIndexOf( "[");// 获取最后一个表情的位置
                            if ( tempStart != -1)
                            {
                                CharSequence cs = body.substring( tempStart,
                                    selectionStart);
                                if ( SmileUtils.containsKey( cs.toString()))
                                    activity.inputEdit.getEditableText()
                                        .delete( tempStart, selectionStart);
                                else
                                    activity.inputEdit.getEditableText().delete(
                                        selectionStart - 1, selectionStart);
                            }
                            else
                            {
                                // With no "[" before the cursor, one character is removed.
                                activity.inputEdit.getEditableText().delete(
                                    selectionStart - 1, selectionStart);
                            }
                        }
                    }

                }
            }
        }
        catch ( Exception e)
        {
        }

    }
}
